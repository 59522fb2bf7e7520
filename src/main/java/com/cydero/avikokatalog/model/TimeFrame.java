/*
 * Lists the two shelf-life units, DAYS and MONTHS, each carrying a fixed label in twelve
 * languages. getName turns a locale-like string into one of those labels, and getId exposes the
 * constant's position as a numeric id.
 */
package com.cydero.avikokatalog.model;

/**
 * 
 * Okresy czasu
 *
 */
public enum TimeFrame {

	/**
	 * Labels are passed by position in the constructor's order: EN, CZ, RU, HU, RO, PL, SK, ZH,
	 * UK, IT, EL, ES. A value placed in the wrong slot shows up under the wrong language.
	 */
	DAYS("days", "dní", "в днях", "nap", "zile", "dni", "dní", "天", "днів", "giorni", "ημέρες", "días"), MONTHS("months",
			"měsíce", "в месяцах", "hónap", "luni", "miesiące", "mesiacov", "月", "місяців", "mesi", "μήνες", "meses");

	private String nameEN;
	private String nameCZ;
	private String nameRU;
	private String nameHU;
	private String nameRO;
	private String namePL;
	private String nameSK;
	private String nameZH;
	private String nameUK;
	private String nameIT;
	private String nameEL;
	private String nameES;

	TimeFrame(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameSK,
			String nameZH, String nameUK, String nameIT, String nameEL, String nameES) {

		this.nameEN = nameEN;
		this.nameCZ = nameCZ;
		this.nameRU = nameRU;
		this.nameHU = nameHU;
		this.nameRO = nameRO;
		this.namePL = namePL;
		this.nameSK = nameSK;
		this.nameZH = nameZH;
		this.nameUK = nameUK;
		this.nameIT = nameIT;
		this.nameEL = nameEL;
		this.nameES = nameES;
	}

	public String getNameIT() {
		return nameIT;
	}

	public String getNameUK() {
		return nameUK;
	}

	public String getNameSK() {
		return nameSK;
	}

	public String getNameEN() {
		return nameEN;
	}

	/**
	 * Enum constants are single shared instances, so calling a setter changes the label for every
	 * user of DAYS or MONTHS; only six of the twelve labels have setters.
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

	public String getNameZH() {
		return nameZH;
	}

	public String getNameEL() {
		return nameEL;
	}

	public String getNameES() {
		return nameES;
	}

	/**
	 * Unknown codes such as "de" fall through to the constant's name wrapped in question marks,
	 * for example "?DAYS?".
	 */
	public String getName(String lang) {
		// Only the part before the first underscore is used, lowercased, so "pl_PL" becomes "pl"
		// and returns namePL. "da" is given the English label, and both "cs" and "cz" get the CZ
		// one.
		String language = lang.split("_")[0].toLowerCase();
		if (language.equals("pl")) {
			return this.getNamePL();
		} else if (language.equals("en") || language.equals("da")) {
			return this.getNameEN();
		} else if (language.equals("ru")) {
			return this.getNameRU();
		} else if (language.equals("ro")) {
			return this.getNameRO();
		} else if (language.equals("hu")) {
			return this.getNameHU();
		} else if (language.equals("sk")) {
			return this.getNameSK();
		} else if (language.equals("it")) {
			return this.getNameIT();
		} else if (language.equals("el")) {
			return this.getNameEL();
		} else if (language.equals("es")) {
			return this.getNameES();
		} else if (language.equals("cs") || language.equals("cz")) {
			return this.getNameCZ();
		} else if (language.equalsIgnoreCase("zh")) {
			return this.getNameZH();
		} else if (language.equals("uk")) {
			return this.getNameUK();
		} else
			return "?" + this.name() + "?";
	}

	public long getId() {
		// Ordinal-based: DAYS is 0 and MONTHS is 1, so reordering or inserting constants changes
		// every id.
		return ordinal();
	}

}
