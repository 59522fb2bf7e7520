/*
 * Fixed set of cooking appliances used as a choosable category, each constant carrying twelve
 * display names and a drawable icon. getName reduces a locale string to its language prefix and
 * picks the matching name field, and getId exposes the ordinal as a numeric id. The FAKE constant
 * has empty names and is the only one flagged by isFakeCategoryForRemoval; it is built by a
 * separate constructor that also gives it a fixed default icon.
 */
package com.cydero.avikokatalog.model;

import com.cydero.avikokatalog.R;

public enum WayOfCooking implements ChoosableCategory {

    /**
     * Name arguments follow the constructor parameter order: EN, CZ, RU, HU, RO, PL, SK, ZH, UK,
     * IT, EL, ES, then the icon.
     */
    FRYER("Fryer", "Fritéza",  "Фритюрница", "Olajsütő", "Friteuza", "Frytkownica", "Fritéza", "油炸锅", "Фритюрница", "Friggitrice",
            "Φριτέζα", "Freidora", R.drawable.filtr_przygotowanie_frytkownica_zielona),
    CONVECTION(
            "Convection oven", "Konvektomat", "Конвекционная печь", "Légkeveréses sütő", "Cuptor cu convecție", "Piec konwekcyjny", "Konvektomat", "组合蒸锅", "Конвекційна піч", "Forno a convezione",
            "Συμβατικός φούρνος", "Horno de convección", R.drawable.filtr_przygotowanie_combimaster_zielona),
    OVEN("Oven", "Trouba", "Духовка", "Sütő", "Cuptor", "Piekarnik", "Rúra", "烤箱", "Духова піч", "Forno",
            "Φούρνος", "Horno", R.drawable.filtr_przygotowanie_piekarnik_zielona),
    PAN("Pan", "Pánev", "Сковорода", "Serpenyő", "Tigaie", "Patelnia", "Panvica", "煎锅", "Пательня", "Padella",
            "Τηγάνι", "Sartén", R.drawable.filtr_przygotowanie_patelnia_zielona),
    MICROWAVE("Microwave", "Mikrovlnná trouba", "микроволновая печь","Mikrohullámú sütő", "Cuptor cu microunde", "Kuchenka mikrofalowa", "Mikrovlnná rúra", "微波炉", "Мікрохвильова піч", "Microoonde",
            "Μικροκύματα", "Microondas", R.drawable.filtr_przygotowanie_mikrofala_zielona),
    POT("Pot", "Hrnec", "Кастрюля","Főzőedény", "Caserola", "Garnek", "Hrniec", "锅", "Кастрюля", "Pentola",
            "Κατσαρόλα", "Olla", R.drawable.filtr_przygotowanie_garnek_zielona),
    MERRYCHEF("Merrychef", "Merrychef", "Merrychef", "Merrychef", "Merrychef", "Merrychef", "Merrychef", "Merrychef", "Мерішеф", "Merrychef",
            "Merrychef", "Merrychef", R.drawable.filtr_przygotowanie_merrychef_zielona),
    /**
     * Uses the boolean constructor, so this is the only constant whose fake flag is true; every
     * recognised language yields an empty name for it.
     */
    FAKE("", "",  "", "", "", "", "", "", "", "",
            "", "", true);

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
    /**
     * Final, so both constructors must assign these two fields, and no setter exists for them.
     */
    private final String nameEL;
    private final String nameES;
    private int icon;
    /**
     * Left at false by the icon constructor, which never assigns it.
     */
    private boolean fake;

    /**
     * Used only by the placeholder constant: it ignores any icon argument and always assigns one
     * fixed drawable.
     */
    WayOfCooking(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameSK, String nameZH, String nameUK,
                 String nameIT, String nameEL, String nameES, boolean fake) {
        this.icon = R.drawable.filtr_wyczysc_zielona;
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
        this.fake = fake;
    }


    /**
     * Used by every real appliance; the caller supplies the icon, and fake keeps its default
     * false.
     */
    WayOfCooking(String nameEN, String nameCZ, String nameRU, String nameHU, String nameRO, String namePL, String nameSK, String nameZH, String nameUK,
                 String nameIT, String nameEL, String nameES, int icon) {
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
        this.icon = icon;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public boolean isFakeCategoryForRemoval() {
        return fake;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getNameUK() {
        return nameUK;
    }

    /**
     * Each enum constant is a single shared instance, so this setter changes the English name for
     * every user of the constant for the rest of the process.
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
        // Keeps the text before the first underscore, lowercased, so "pl_PL" becomes "pl" and "EN"
        // becomes "en". A null argument throws NullPointerException, and an empty string stays
        // empty and reaches the final fallback.
        lang = lang.split("_")[0].toLowerCase();
        if(lang.equals("pl")){
            return this.getNamePL();
        } else if (lang.equals("en") || lang.equals("da")) {
            return this.getNameEN();
        } else if (lang.equals("ru")) {
            return this.getNameRU();
        } else if (lang.equals("ro")) {
            return this.getNameRO();
        } else if (lang.equals("hu")) {
            return this.getNameHU();
        } else if (lang.equals("zh")) {
            return this.getNameZH();
        } else if (lang.equals("sk")) {
            return this.getNameSK();
        } else if (lang.equals("uk")) {
            return this.getNameUK();
        } else if (lang.equals("it")) {
            return this.getNameIT();
        } else if (lang.equals("el")) {
            return this.getNameEL();
        } else if (lang.equals("es")) {
            return this.getNameES();
        } else if (lang.equals("cs") || lang.equals("cz")) {
            return this.getNameCZ();
        } else {
            // Unmatched languages get the constant name wrapped in question marks; for example,
            // "de_DE" on FRYER returns "?FRYER?".
            return "?" + this.name() + "?";
        }
    }

    @Override
    public long getId() {
        // Ids follow declaration order, FRYER 0 through FAKE 7, so reordering or inserting
        // constants changes the ids of the constants that follow.
        return this.ordinal();
    }
}
