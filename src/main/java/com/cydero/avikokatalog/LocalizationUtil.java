/*
 * Switches the process default locale and returns a context whose resources use that language;
 * callers must read strings from the returned context.
 */
package com.cydero.avikokatalog;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

public class LocalizationUtil {

    /*
     * Switch to the given language and return the context
     * to read localized resources from
     */
    public Context ustawJezyk(Context context, String language) {
        return setLocale(context, language);
    }

    private Context setLocale(Context context, String language) {
        // The whole string becomes the language code; no splitting on underscore happens here,
        // unlike in AktywnoscSplash.onCreate.
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // The default locale changes for the whole process, so formatting elsewhere follows it
        // too.
        Locale.setDefault(locale);
        Log.d(this.getClass().getSimpleName(), "Ustawiam język " + language);

        // From API 24 the configuration is applied through createConfigurationContext, giving a
        // new context while the passed one may keep the old language; older versions update
        // resources in place and hand back the same context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(this.getClass().getSimpleName(), "Ustawiam język " + language + " - nowy sposób");
            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, displayMetrics);

            resources = context.getResources();
            configuration.locale = locale;
            // The layout direction setter exists only from API 17, hence this check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLayoutDirection(locale);
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return context;
    }

}
