/*
 * Defines a fixed set of selectable segments. Each constant holds eleven per-language labels, a
 * fake flag, three image ints and the AvikoPodSegmentRynku values listed for it. getName maps a
 * locale string to one label, getIcon and getBialaIkona return the two icon ints, getFotkaSegmentu
 * returns the third int, and getPodkategorie returns the subcategory array. The last constant,
 * FAKE, is the only one with fake set to true; it also has empty labels and passes no
 * subcategories.
 */
package com.cydero.avikokatalog.model;

import com.cydero.avikokatalog.R;

public enum AvikoSegmentRynku implements ChoosableCategory {
	/**
	 * Arguments follow the constructor order: the labels EN, CZ, RU, HU, RO, PL, SK, UK, IT, EL,
	 * ES, then the fake flag, bialaIkona, icon, fotkaSegmentu, and any number of subcategories.
	 * getPodkategorie returns the subcategories in the order they are listed here.
	 */
	DELIVERY("Delivery/Take away",
			"Rozvoz/S sebou",
			"Доставка",
			"Házhoz szállítás/Elvitel",
			"Delivery/Take away",
			"Dostawy/Jedzenie na wynos",
			"Donáška / Jedlo so sebou",
			"Доставка/ Take away",
			"Consegna/Take away",
			"Διανομή",
			"Entrega",
			false,
			R.drawable.filtr_segment_delivery_biala, 
			R.drawable.filtr_segment_delivery_zielona,
			R.drawable.zdjecie_delivery, 
			AvikoPodSegmentRynku.DANIE_GLOWNE,
			AvikoPodSegmentRynku.DESER,
			AvikoPodSegmentRynku.SNIADANIE,
			AvikoPodSegmentRynku.PRZEKASKA),
	HOTEL("Hotel",
			"Hotel",
			"Гостиница",
			"Hotel",
			"Hotel",
			"Hotel",
			"Hotel",
			"Готель",
			"Hotel",
			"Ξενοδοχείο",
			"Hotel",
			false,
			R.drawable.filtr_segment_hotel_biala, 
			R.drawable.filtr_segment_hotel_zielona,
			R.drawable.zdjecie_hotel, 
			AvikoPodSegmentRynku.DANIE_GLOWNE, 
            AvikoPodSegmentRynku.BUFET,
			AvikoPodSegmentRynku.ALA_CARTE,
			AvikoPodSegmentRynku.PRZEKASKA,
			AvikoPodSegmentRynku.DESER, 
			AvikoPodSegmentRynku.SNIADANIE
            ),
	RESTAURACJA("Restaurant",
			"Restaurace",
			"Ресторан",
			"Étterem",
			"Restaurant",
			"Restauracja",
			"Reštaurácie",
			"Ресторан",
			"Ristorante",
			"Εστιατόριο",
			"Restaurante",
			false,
			R.drawable.filtr_segment_restauracja_biala, 
			R.drawable.filtr_segment_restauracja_zielona,
			R.drawable.zdjecie_restauracja, 
			AvikoPodSegmentRynku.DANIE_GLOWNE,
			AvikoPodSegmentRynku.PRZEKASKA,
			AvikoPodSegmentRynku.DESER, 
			AvikoPodSegmentRynku.SNIADANIE),
	BURGER("Burger restaurant",
			"Burger a grill bar",
			"Бургер ресторан",
			"Hamburgerező",
			"Burger restaurant",
			"Burgerownia",
			"Burger a grill bar",
			"Бургер ресторан",
			"Trattoria",
			"Εστιατόριο για μπέργκερ",
			"Hamburguesería",
			false,
			R.drawable.filtr_segment_burgerownia_biala, 
			R.drawable.filtr_segment_burgerownia_zielona,
			R.drawable.zdjecie_burgerownia, 
			AvikoPodSegmentRynku.DANIE_GLOWNE, 
			AvikoPodSegmentRynku.PRZEKASKA,
			AvikoPodSegmentRynku.SNIADANIE),
	BISTRO("Bistro",
			"Bistro",
			"Бистро",
			"Étkezde",
			"Bistro",
			"Bistro",
			"Bistro",
			"Бістро",
			"Bistrot",
			"Bistro",
			"Bar/restaurante",
			false,
			R.drawable.filtr_segment_bistro_biala, 
			R.drawable.filtr_segment_bistro_zielona,
			R.drawable.zdjecie_bistro, 
			AvikoPodSegmentRynku.DANIE_GLOWNE, 
			AvikoPodSegmentRynku.PRZEKASKA,
			AvikoPodSegmentRynku.SNIADANIE),
	FAST_FOOD("Fast food",
			"Fast food",
			"Фаст фуд",
			"Gyorsbüfé",
			"Fast food",
			"Fast food",
			"Fast food",
			"Фаст фуд",
			"Fast Food",
			"Fast food",
			"Comida rápida",
			false,
			R.drawable.filtr_segment_fast_food_biala, 
			R.drawable.filtr_segment_fast_food_zielona,
			R.drawable.zdjecie_fastfood, 
			AvikoPodSegmentRynku.DANIE_GLOWNE, 
			AvikoPodSegmentRynku.SNIADANIE),
	KANTYNA_CATERING("Canteen / Catering",
			"Catering / Jídelna",
			"Кейтеринг / Кафетерий",
			"Catering",
			"Cantină / Catering",
			"Kantyna / Catering",
			"Catering / Jedáleň",
			"Кейтерінг / Кафетерій",
			"Catering",
			"Κυλικείο / Catering",
			"Cafetería/catering",
			false,
			R.drawable.filtr_segment_kantyna_biala, 
			R.drawable.filtr_segment_kantyna_zielona,
			R.drawable.zdjecie_kantyna, 
			AvikoPodSegmentRynku.DANIE_GLOWNE, 
			AvikoPodSegmentRynku.SNIADANIE, 
			AvikoPodSegmentRynku.PRZEKASKA),
	/**
	 * Passes 0 as fotkaSegmentu and lists no subcategories.
	 */
	FAKE("","","","","","","","","","","",true,
			R.drawable.filtr_wyczysc_biala, 
			R.drawable.filtr_wyczysc_zielona,
			0);
	

	/**
	 * These fields are not final because the setters below replace them. Each constant is a single
	 * shared instance, so a new value is seen by every later caller.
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
    private boolean fake;
	private int bialaIkona;
	private int icon;
	private int fotkaSegmentu;
	/**
	 * Holds the varargs array itself. getPodkategorie returns this same array, so writing into the
	 * returned array changes the constant for all callers.
	 */
	private AvikoPodSegmentRynku[] podkategorie;
	

	/**
	 * Every constant, FAKE included, uses this one constructor. The variable-length last parameter
	 * lets each segment list a different number of subcategories.
	 */
	AvikoSegmentRynku(String nameEN, String nameCZ, String nameRU,
			String nameHU, String nameRO, String namePL,
			String nameSK, String nameUK, String nameIT, String nameEL, 
			String nameES, boolean fake, int bialaIkona, int icon, int fotkaSegmentu,
			AvikoPodSegmentRynku ... podkategorie) {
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
		this.bialaIkona = bialaIkona;
		this.icon=icon;
		this.fotkaSegmentu=fotkaSegmentu;
		this.podkategorie=podkategorie;
	}

	public int getBialaIkona() {
		return this.bialaIkona;
	}

	/**
	 * Returns the second int after the fake flag; the first int is available only through
	 * getBialaIkona.
	 */
	@Override
	public int getIcon() {
		return this.icon;
	}

	public int getFotkaSegmentu() {
		return fotkaSegmentu;
	}

	/**
	 * Never null: a constant with no subcategories, such as FAKE, gets an empty array.
	 */
	public AvikoPodSegmentRynku[] getPodkategorie() {
		return this.podkategorie;
	}

	
	@Override
	public boolean isFakeCategoryForRemoval() {
		return this.fake;
	}

	/**
	 * The id is the ordinal, so DELIVERY is 0 and FAKE is 7. Inserting or reordering constants
	 * shifts the ids of the later ones.
	 */
	@Override
	public long getId() {
		return ordinal();
	}

	public String getNameUK() {
		return nameUK;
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

	public String getNameIT() {
		return nameIT;
	}

	public String getNameSK() {
		return nameSK;
	}

	public String getNameEL() {
		return nameEL;
	}

	public void setNameEL(String nameEL) {
		this.nameEL = nameEL;
	}

	public String getNameES() {
		return nameES;
	}

	public void setNameES(String nameES) {
		this.nameES = nameES;
	}

	/**
	 * Lowercases the text before the first underscore and picks a label; "en" and "da" both give
	 * EN, and "cs" and "cz" both give CZ. For example, "hu_HU" on BISTRO gives "Étkezde". A code
	 * with no branch, such as "de" or an empty string, gives "?BISTRO?", and a null argument
	 * throws at the split.
	 */
	@Override
	public String getName(String lang) {
		// language part of a locale string such as "pl_PL"
		lang = lang.split("_")[0].toLowerCase();
	
		if (lang.equals("pl")) {
			return getNamePL();
		} else if (lang.equals("en") || lang.equals("da")) {
			return getNameEN();
		} else if (lang.equals("ru")) {
			return getNameRU();
		} else if (lang.equals("ro")) {
			return getNameRO();
		} else if (lang.equals("hu")) {
			return getNameHU();
		} else if (lang.equals("sk")) {
			return getNameSK();
		} else if (lang.equals("uk")) {
			return getNameUK();
		} else if (lang.equals("it")) {
			return getNameIT();
		} else if (lang.equals("el")) {
			return getNameEL();
		} else if (lang.equals("es")) {
			return getNameES();
		} else if (lang.equals("cs") || lang.equals("cz")) {
			return getNameCZ();
		} else {
			return "?" + name() + "?";
		}
	}
}
