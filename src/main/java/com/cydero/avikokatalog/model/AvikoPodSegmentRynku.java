/*
 * Defines the menu segments offered as choosable categories (main course, snack, dessert, buffet,
 * a la carte, breakfast) and a FAKE entry, each with names in eleven languages and two drawable
 * ids. Every constant passes its fake flag explicitly through the single constructor, and only
 * FAKE passes true. getName maps a locale-like string to one of the name fields, getIcon returns
 * the zielona drawable and getId returns the declaration position.
 */
package com.cydero.avikokatalog.model;

import com.cydero.avikokatalog.R;

public enum AvikoPodSegmentRynku implements ChoosableCategory {
	/**
	 * After the eleven names (EN, CZ, RU, HU, RO, PL, SK, UK, IT, EL, ES) come the fake flag and
	 * then the biala and zielona icons, in that order.
	 */
	DANIE_GLOWNE("Main course",
			"Hlavní jídlo",
			"Второе блюдо",
			"Főétel",
			"Fel principal",
			"Danie główne",
			"Hlavné jedlo",
			"Друга страва",
			"Piatto principale",
			"Κυρίως πιάτο",
			"Plato principal",
			false,
			R.drawable.filtr_menu_danie_glowne_biala,
			R.drawable.filtr_menu_danie_glowne_zielona),
	PRZEKASKA("Snack",
			"Občerstvení",
			"Закуска",
			"Falatozás",
			"Gustare",
			"Przekąska",
			"Snack",
			"Закуска",
			"Snack",
			"Σνακ",
			"Aperitivo",
			false,
			R.drawable.filtr_menu_przekaska_biala,
			R.drawable.filtr_menu_przekaska_zielona),
	DESER("Dessert",
			"Dezert",
			"Дессерт",
			"Desszert",
			"Desert",
			"Deser",
			"Dezert",
			"Десерт",
			"Dessert",
			"Επιδόρπιο",
			"Postre",
			false,
			R.drawable.filtr_menu_deser_biala,
			R.drawable.filtr_menu_deser_zielona),
	BUFET("Buffet",
			"Bufet",
			"Буфет",
			"Büfé",
			"Bufet",
			"Bufet",
			"Bufet",
			"Буфет",
			"Buffet",
			"Μπουφέ",
			"Bufé",
			false,
			R.drawable.filtr_menu_bufet_biala,
			R.drawable.filtr_menu_bufet_zielona),
	ALA_CARTE("A'la Carte",
			"Výběr z jídelního lístku",
			"А-ля карт",
			"A'la Carte",
			"A'la Carte",
			"A'la Carte",
			"Výber z ponuky",
			"А-ля карт",
			"Alla carte",
			"A'la Carte",
			"A la carta",
			false,
			R.drawable.filtr_menu_ala_carte_biala,
			R.drawable.filtr_menu_ala_carte_zielona),
	SNIADANIE("Breakfast",
			"Snídaně",
			"завтрак",
			"Reggeli",
			"Mic dejun",
			"Śniadanie",
			"Raňajky",
			"сніданок",
			"Colazione",
			"Πρωινό",
			"Desayuno",
			false,
			R.drawable.filtr_menu_sniadanie_biala,
			R.drawable.filtr_menu_sniadanie_zielona),
	/**
	 * The true flag is what makes isFakeCategoryForRemoval report this entry; unlike FAKE in
	 * AvikoInneFiltry, it gets both biala and zielona filtr_wyczysc icons, so neither icon getter
	 * returns 0.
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
			true,
			R.drawable.filtr_wyczysc_biala,
			R.drawable.filtr_wyczysc_zielona);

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
	 * Set once in the constructor and afterwards only read, through isFakeCategoryForRemoval.
	 */
	private boolean fake;
	private final int ikonaBiala;
	private final int ikonaZielona;

	private AvikoPodSegmentRynku(String nameEN,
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
	                             boolean fake,
	                             int ikonaBiala,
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
		this.fake = fake;
		this.ikonaBiala = ikonaBiala;
		this.ikonaZielona = ikonaZielona;
	}

	public String getNameSK() {
		return nameSK;
	}

	/**
	 * The interface icon is always the zielona drawable; the biala one is reachable only through
	 * getIkonaBiala.
	 */
	@Override
	public int getIcon() {
		return getIkonaZielona();
	}

	public int getIkonaBiala() {
		return ikonaBiala;
	}

	public int getIkonaZielona() {
		return ikonaZielona;
	}

	@Override
	public boolean isFakeCategoryForRemoval() {
		return fake;
	}

	/**
	 * Equals the declaration index, so DANIE_GLOWNE is 0 and FAKE is 6; inserting a constant
	 * before FAKE shifts its id to 7.
	 */
	@Override
	public long getId() {
		return ordinal();
	}

	public String getNameEN() {
		return nameEN;
	}

	/**
	 * Changes the label on the shared enum constant, so every later getName("en") call anywhere
	 * returns the new value.
	 */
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

	public String getNameUK() {
		return nameUK;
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
		// For "sk_SK" the split gives "sk" and selects nameSK; a lang with no underscore, such as
		// "IT", is used whole after lowercasing and selects nameIT.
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
		// Unmatched languages get a marker such as "?DESER?" instead of null.
		return "?" + name() + "?";
	}

}
