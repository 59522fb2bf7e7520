/*
 * Loads typefaces from the app's assets/fonts folder and keeps them in a cache shared by every
 * FontHelper. get picks the Cyrillic file when the locale's language is Russian, and the regular
 * file otherwise, including when no locale was given.
 */
package com.cydero.avikokatalog.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FontHelper {

    private final Context ctx;
    private final Locale locale;
    /**
     * Keyed by font type only, so the first locale to load a type decides its file for all helpers
     * until clearFontCache runs.
     */
    private static Map<FontType, Typeface> cachedMapOfFonts = new HashMap<>();

    public FontHelper(Context ctx, Locale locale) {
        this.ctx = ctx;
        this.locale = locale;
    }

    public static void clearFontCache(){
        cachedMapOfFonts.clear();
    }

    public enum FontType {
        BAUER("bauer.ttf", "bodoni-cyrillic.ttf"),
        SOFTIPEN("softipen.ttf", "softipen.ttf"),
        TITILLIUM("titillium.ttf", "ekibastuz.ttf");

        private final String cyrillic, nonCyrillic;

        /**
         * The first argument is the non-Cyrillic file.
         */
        FontType(String nonCyrillic, String cyrillic) {
            this.nonCyrillic = nonCyrillic;
            this.cyrillic = cyrillic;
        }

        public String getCyrillic() {
            return cyrillic;
        }

        public String getNonCyrillic() {
            return nonCyrillic;
        }
    }

    //{ cache
    public Typeface get(FontType font) {
        if(cachedMapOfFonts.get(font) != null) {
            return cachedMapOfFonts.get(font);
        } else {
            String fontFileName = locale != null && locale.getLanguage().equalsIgnoreCase("ru") ? font.getCyrillic() : font.getNonCyrillic();

            Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + fontFileName);

            cachedMapOfFonts.put(font, typeface);

            return typeface;
        }
    }
}
