/*
 * Defines a fixed set of selectable categories, each built with twelve per-language labels and two
 * icon ints. Callers use it through ChoosableCategory: getName picks a label from a locale string,
 * getIcon returns ikonaZielona, getId returns the ordinal, and isFakeCategoryForRemoval returns
 * true only for the last constant, FAKE. FAKE has empty labels and its own icons, and it is the
 * only constant built by the second constructor, which adds the flag.
 */
package com.cydero.avikokatalog.model;

import com.cydero.avikokatalog.R;

public enum AvikoSegment implements ChoosableCategory {
	/**
	 * Label arguments run in the order EN, CZ, RU, HU, RO, PL, ZH, SK, UK, IT, EL, ES, matching
	 * the constructor parameters. A label in the wrong slot is shown for the wrong language, and
	 * nothing reports an error.
	 */
	FRIES("Fries",
			"Hranolky",
			"Картофель фри",
			"Hasábburgonyák",
			"Cartofi prăjiți",
			"Frytki",
			"薯条",
			"Hranolky",
			"Картопля фрі",
			"Patatine",
			"Προτηγανισμένες",
			"Patatas fritas",
			R.drawable.filtr_produkt_frytki_biala, 
			R.drawable.filtr_produkt_frytki_zielona),
	CRUNCHY_SHAPES("Crunchy Shapes",
			"Křupavé speciality",
			"Хрустящие специальности",
			"Crunchy Shapes specialitások",
			"Forme crocante",
			"Super chrupiące specjalności",
			"Crunchy Shapes",
			"Chrumkavé špeciality",
			"Хрусткі формочки",
			"Crunchy Shapes",
			"Crunchy Shapes",
			"Crunchy Shapes",
			R.drawable.filtr_produkt_chrupkie_biala, 
			R.drawable.filtr_produkt_chrupkie_zielona),
	CUT_SPECIALITIES("Cut specialities",
			"Krájené speciality",
			"Изделия особой нарезки",
			"Szeletelt burgonyák",
			"Specialitati tăiate",
			"Specjalności cięte",
			"异型薯",
			"Krájené špeciality",
			"Вироби особливої нарізки",
			"Specialità al taglio",
			"Σπεσιαλιτέ με κομμένα κομμάτια",
			"Especialidades de corte",
            R.drawable.filtr_produkt_ciete_biala, 
            R.drawable.filtr_produkt_ciete_zielona),
	PUREE_SPECIALITIES("Puree specialities",
			"Speciality z kaše",
			"Пюре",
			"Pürés burgonyák",
			"Specialități piure",
			"Specjalności puree",
			"薯泥薯制品",
			"Špeciality z kaše",
			"Пюре",
			"Specialità in purea",
			"Σπεσιαλιτέ με πουρέ",
			"Especialidades de puré",
            R.drawable.filtr_produkt_puree_biala, 
            R.drawable.filtr_produkt_puree_zielona),
	PANKAKES_ROSTI("Pancakes & Rösti",
			"Placky & Rösti",
			"Картофельные оладьи & Rösti",
			"Burgonyalepények & Rösti",
			"Clătite & Rösti",
			"Placki & Rösti",
			"薯饼",
			"Zemiakové placky & Rösti",
			"Картопляні оладки Rösti",
			"Pancakes e Rosti",
			"Τηγανίτες και Rösti",
			"Pancakes y Rösti",
            R.drawable.filtr_produkt_placki_biala, 
            R.drawable.filtr_produkt_placki_zielona),
	GRATINS("Gratins",
			"Gratiny",
			"Гратены",
			"Burgonyás gratin",
			"Gratine",
			"Gratiny",
			"焗烤马铃薯产品",
			"Gratinované zemiaky",
			"Гратени",
			"Gratins",
			"Ογκρατέν",
			"Gratins",
            R.drawable.filtr_produkt_gratiny_biala, 
            R.drawable.filtr_produkt_gratiny_zielona),
	APETIZZZERS("Appetizers",
			"Chuťovky",
			"Закуски",
			"Falatkák",
			"Gustări",
			"Przekąski",
			"开胃小食",
			"Predjedlá",
			"Закуски",
			"Appetizers",
			"Ορεκτικά",
			"Appetizzzers",
            R.drawable.filtr_produkt_przekaski_biala, 
            R.drawable.filtr_produkt_przekaski_zielona),
	CHILLED_PRODUCTS("Chilled products",
			"Výrobky chlazené",
			"Охлажденные продукты",
			"Hűtött termékek",
			"Produse refrigerate",
			"Produkty schłodzone",
			"冷藏马铃薯产品",
			"Chilled products",
			"Охолоджені продукти",
			"Prodotti refrigerati",
			"Κατεψυγμένα προϊόντα",
			"Productos refrigerados",
            R.drawable.filtr_produkt_chlodzone_biala, 
            R.drawable.filtr_produkt_chlodzone_zielona),
	/**
	 * Because of its empty labels, getName returns an empty string for every recognised language
	 * code.
	 */
	FAKE("","","","","","","","","","","","",true,
            R.drawable.filtr_wyczysc_biala, 
            R.drawable.filtr_wyczysc_zielona);

    /**
     * These fields are not final because the setters below replace them. Each constant is a single
     * shared instance, so a new value is seen by every later getName call on that constant.
     */
    private String nameEN;
    private String nameCZ;
    private String nameRU;
    private String nameHU;
    private String nameRO;
    private String namePL;
    private String nameZH;
    private String nameSK;
    private String nameUK;
    private String nameIT;
    private String nameEL;
    private String nameES;
    private final int ikonaBiala;
    private final int ikonaZielona;

	/**
	 * The fourteen-argument constructor, used by every constant except FAKE, leaves this at false.
	 */
	private boolean fake;
	
	
	/**
	 * Constructor for the ordinary constants: it stores the labels and icons and leaves fake at
	 * its default of false.
	 */
	AvikoSegment(String nameEN, String nameCZ, String nameRU,
                 String nameHU, String nameRO, String namePL,
                 String nameZH, String nameSK, String nameUK, String nameIT,
                 String nameEL, String nameES, int ikonaBiala, int ikonaZielona) {
		this.nameEN = nameEN;
		this.nameCZ = nameCZ;
		this.nameRU = nameRU;
		this.nameHU = nameHU;
		this.nameRO = nameRO;
		this.namePL = namePL;
		this.nameZH = nameZH;
		this.nameSK = nameSK;
		this.nameUK = nameUK;
		this.nameIT = nameIT;
		this.nameEL = nameEL;
		this.nameES = nameES;
        this.ikonaBiala = ikonaBiala;
        this.ikonaZielona = ikonaZielona;
	}
	
	/**
	 * Same as the constructor above, plus the fake flag, which sits between the labels and the two
	 * icon ints.
	 */
	AvikoSegment(String nameEN, String nameCZ, String nameRU,
			String nameHU, String nameRO, String namePL,
			String nameZH, String nameSK, String nameUK, String nameIT,
            String nameEL, String nameES, 
			boolean fake, int ikonaBiala, int ikonaZielona) {
		this.nameEN = nameEN;
		this.nameCZ = nameCZ;
		this.nameRU = nameRU;
		this.nameHU = nameHU;
		this.nameRO = nameRO;
		this.namePL = namePL;
		this.nameZH = nameZH;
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

	public String getNameUK() {
		return nameUK;
	}
	
	/**
	 * Returns ikonaZielona. Callers can reach ikonaBiala only through getIkonaBiala, not through
	 * the interface.
	 */
	@Override
	public int getIcon() {
		return getIkonaZielona();
	}


	@Override
	public boolean isFakeCategoryForRemoval() {
		return fake;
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
	public String getNameZH() {
		return nameZH;
	}
	
	public String getNameIT() {
		return nameIT;
	}

    public int getIkonaZielona() {
        return ikonaZielona;
    }
    public int getIkonaBiala() {
        return ikonaBiala;
    }

    public String getNameEL() {
        return nameEL;
    }

    public String getNameES() {
        return nameES;
    }

    /**
     * Reduces the locale to the lowercase text before the first underscore, then compares it with
     * fixed codes. For example, "pl_PL" gives the PL label, "EN_us" and "da_DK" both give the EN
     * label, and "cs" and "cz" both give the CZ label. A code with no branch, including an empty
     * string, yields the constant name wrapped in question marks, so "de_DE" on GRATINS gives
     * "?GRATINS?". A null argument throws NullPointerException at the split.
     */
    @Override
	public String getName(String lang) {
    	// language part of a locale string such as "pl_PL"
    	lang = lang.split("_")[0].toLowerCase();

		if(lang.equals("pl")) {
			return getNamePL();
		} else if(lang.equals("en") || lang.equals("da")) {
			return getNameEN();
		} else if(lang.equals("ru")) {
			return getNameRU();
		} else if(lang.equals("ro")) {
			return getNameRO();
		} else if(lang.equals("hu")) {
			return getNameHU();
		} else if(lang.equals("sk")) {
			return getNameSK();
		} else if(lang.equals("zh")) {
			return getNameZH();
		} else if(lang.equals("uk")) {
			return getNameUK();
		} else if(lang.equals("it")) {
			return getNameIT();
        } else if(lang.equals("el")) {
            return getNameEL();
        } else if(lang.equals("es")) {
            return getNameES();
		} else if(lang.equals("cs") || lang.equals("cz")) {
			return getNameCZ();
		} else {
			// For FAKE this gives "?FAKE?", unlike the empty labels it returns for known codes.
			return "?" + name() + "?";
		}
	}

	/**
	 * The id is the position in the declaration list, from 0 for FRIES to 8 for FAKE. Inserting or
	 * reordering constants therefore changes the ids of every constant after the change.
	 */
	@Override
	public long getId() {
		return ordinal();
	}
}
