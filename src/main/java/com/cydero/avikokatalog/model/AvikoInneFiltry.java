/*
 * Defines a fixed set of extra product filters (gluten free, vegan, vegetarian, halal) plus one
 * FAKE entry, each with a display name in eleven languages and drawable resource ids. Callers get
 * a label from getName with a locale-like string, an icon from getIcon and a number from getId,
 * all declared by ChoosableCategory. FAKE is the only constant whose isFakeCategoryForRemoval
 * returns true, so code looping over values() can tell it apart from the real filters.
 */
package com.cydero.avikokatalog.model;

import com.cydero.avikokatalog.R;

public enum AvikoInneFiltry implements ChoosableCategory {
	/**
	 * Arguments follow the constructor order EN, CZ, RU, HU, RO, PL, SK, UK, IT, EL, ES, then the
	 * biala, szara and zielona icons; swapping two positions would show a label under the wrong
	 * language.
	 */
	BEZ_GLUTENU(
			"Gluten free",
			"Bez lepku",
			"без глютена",
			"Gluténmentes",
			"Fără gluten",
			"Bez glutenu",
			"Bez lepku",
			"Не містить глютену",
			"Non contiene glutine",
			"Χωρίς γλουτένη",
			"Sin gluten",
			R.drawable.filtr_gluten_nie_zawiera_biala,
			R.drawable.filtr_gluten_nie_zawiera_szara,
			R.drawable.filtr_gluten_nie_zawiera_zielona),
	DLA_WEGAN(
			"For vegans",
			"Pro vegany",
			"для веганов",
			"Vegánoknak",
			"Pentru vegani",
			"Dla wegan",
			"Pre vegánov",
			"для веганів",
			"Per vegani",
			"Για vegan",
			"Para veganos",
			R.drawable.filtr_inne_vegan_biala,
			R.drawable.filtr_inne_vegan_szara,
			R.drawable.filtr_inne_vegan_zielona),
	DLA_WEGETARIAN(
			"For vegetarians",
			"Pro vegetariány",
			"для вегетарианцев",
			"Vegetáriánusok számára",
			"Pentru vegetarieni",
			"Dla wegetarian",
			"Pre vegetariánov",
			"для вегетаріанців",
			"Per vegetariani",
			"Για vegetarian",
			"Para vegetarianos",
			R.drawable.filtr_inne_vegetarian_biala,
			R.drawable.filtr_inne_vegetarian_szara,
			R.drawable.filtr_inne_vegetarian_zielona),
	HALAL(
			"Halal",
			"Halal",
			"Халяль",
			"Halal-tanúsítvány",
			"Halal",
			"Halal",
			"Halal",
			"Халяль",
			"Halal",
			"Halal",
			"Halal",
			R.drawable.filtr_inne_halal_biala,
			R.drawable.filtr_inne_halal_szara,
			R.drawable.filtr_inne_halal_zielona),
	/**
	 * Uses the second constructor: the true flag marks it for isFakeCategoryForRemoval, and its
	 * icon comes from filtr_wyczysc_zielona rather than from an argument.
	 */
	FAKE("",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			true);

	/**
	 * Name fields are not final so the setters can replace them; each enum constant is one shared
	 * instance, so a change is seen by every caller for the rest of the process.
	 */
	private String nameEN;
	private String nameCZ;
	private String nameRU;
	private String nameHU;
	private String nameRO;
	private String namePL;
	private String nameSK;
	private String nameUK;
	private String nameIT;
	private String nameEL;
	private String nameES;
	/**
	 * Android drawable resource ids; getIcon returns only ikonaZielona.
	 */
	private final int ikonaBiala;
	private final int ikonaSzara;
	private final int ikonaZielona;
	private boolean fakeForRemoval;

	private AvikoInneFiltry(String nameEN,
	                        String nameCZ,
	                        String nameRU,
	                        String nameHU,
	                        String nameRO,
	                        String namePL,
							String nameSK,
	                        String nameUK,
	                        String nameIT,
	                        String nameEL,
	                        String nameES,
	                        int ikonaBiala,
	                        int ikonaSzara,
	                        int ikonaZielona) {
		this.nameEN = nameEN;
		this.nameCZ = nameCZ;
		this.nameRU = nameRU;
		this.nameHU = nameHU;
		this.nameRO = nameRO;
		this.namePL = namePL;
		this.nameSK = nameSK;
		this.nameUK = nameUK;
		this.nameIT = nameIT;
		this.nameEL = nameEL;
		this.nameES = nameES;
		this.ikonaBiala = ikonaBiala;
		this.ikonaSzara = ikonaSzara;
		this.ikonaZielona = ikonaZielona;
		// Every constant built through this constructor is a real filter, so the flag is fixed to
		// false.
		fakeForRemoval = false;
	}

	AvikoInneFiltry(String nameEN,
	                String nameCZ,
	                String nameRU,
	                String nameHU,
	                String nameRO,
	                String namePL,
					String nameSK,
	                String nameUK,
	                String nameIT,
	                String nameEL,
	                String nameES,
	                boolean fakeForRemoval) {
		this.nameEN = nameEN;
		this.nameCZ = nameCZ;
		this.nameRU = nameRU;
		this.nameHU = nameHU;
		this.nameRO = nameRO;
		this.namePL = namePL;
		this.nameSK = nameSK;
		this.nameUK = nameUK;
		this.nameIT = nameIT;
		this.nameEL = nameEL;
		this.nameES = nameES;
		this.fakeForRemoval = fakeForRemoval;
		// No biala or szara drawable is given for this entry, so both are set to 0, which Android
		// never assigns as a resource id.
		ikonaBiala = 0;
		ikonaSzara = 0;
		ikonaZielona = R.drawable.filtr_wyczysc_zielona;
	}

	public String getNameUK() {
		return nameUK;
	}

	@Override
	public int getIcon() {
		return ikonaZielona;
	}

	@Override
	public boolean isFakeCategoryForRemoval() {
		return fakeForRemoval;
	}

	/**
	 * Returns the declaration position, e.g. BEZ_GLUTENU is 0 and FAKE is 4, so inserting or
	 * reordering constants changes the ids of every constant after that point.
	 */
	@Override
	public long getId() {
		return ordinal();
	}

	public String getNameEN() {
		return nameEN;
	}

	public void setNameEN(String nameEN) {
		this.nameEN = nameEN;
	}

	public String getNameCZ() {
		return nameCZ;
	}

	public void setNameCZ(String nameCZ) {
		this.nameCZ = nameCZ;
	}

	public String getNameRU() {
		return nameRU;
	}

	public void setNameRU(String nameRU) {
		this.nameRU = nameRU;
	}

	public String getNameHU() {
		return nameHU;
	}

	public void setNameHU(String nameHU) {
		this.nameHU = nameHU;
	}

	public String getNameRO() {
		return nameRO;
	}

	public void setNameRO(String nameRO) {
		this.nameRO = nameRO;
	}

	public String getNamePL() {
		return namePL;
	}

	public void setNamePL(String namePL) {
		this.namePL = namePL;
	}

	public String getNameSK() {
		return nameSK;
	}
	public String getNameIT() {
		return nameIT;
	}

	public String getNameEL() {
		return nameEL;
	}

	public String getNameES() {
		return nameES;
	}

	@Override
	public String getName(String lang) {
		// Only the text before the first underscore counts, and case is ignored: "pl_PL" gives
		// "pl" and selects namePL, while "EN_us" gives "en". A null lang throws
		// NullPointerException.
		String language = lang.split("_")[0].toLowerCase();
		if (language.equals("pl")) {
			return getNamePL();
		} else if (language.equals("en") || language.equals("da")) {
			return getNameEN();
		} else if (language.equals("ru")) {
			return getNameRU();
		} else if (language.equals("ro")) {
			return getNameRO();
		} else if (language.equals("hu")) {
			return getNameHU();
		} else if (language.equals("sk")) {
			return getNameSK();
		} else if (language.equals("uk")) {
			return getNameUK();
		} else if (language.equals("it")) {
			return getNameIT();
		} else if (language.equals("el")) {
			return getNameEL();
		} else if (language.equals("es")) {
			return getNameES();
		} else if (language.equals("cs") || language.equals("cz")) {
			return getNameCZ();
		}
		// Any other language, e.g. "de_DE", yields the constant name wrapped in question marks,
		// such as "?HALAL?", rather than null.
		return "?" + name() + "?";
	}
}
