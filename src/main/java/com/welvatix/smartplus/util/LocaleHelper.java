/*
 * Applies and remembers the app's UI language. applySavedLanguage reads the language saved in the
 * default shared preferences, falling back to the current default language, records it in
 * AppConfig.languageCode and passes it to setLanguage. setLanguage saves the code first, then
 * makes it the default Locale and the locale of the context's resources.
 */
package com.welvatix.smartplus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {
    public static void applySavedLanguage(Context paramContext) {
        // With nothing saved yet, the current default language, for example "en", is used and then
        // saved below as if it had been chosen.
        String languageSelected = getSavedLanguage(paramContext, Locale.getDefault().getLanguage());
        AppConfig.languageCode = languageSelected;
        setLanguage(paramContext, languageSelected);
    }

    public static void setLanguage(Context paramContext, String paramString) {
        // Saved before applying, so the choice is read back on the next launch; apply() writes
        // asynchronously.
        saveLanguage(paramContext, paramString);
        updateLocale(paramContext, paramString);
    }

    private static String getSavedLanguage(Context paramContext, String paramString) {
        return PreferenceManager.getDefaultSharedPreferences(paramContext).getString("Locale.Helper.Selected.Language", paramString);
    }

    private static void saveLanguage(Context paramContext, String paramString) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(paramContext).edit();
        editor.putString("Locale.Helper.Selected.Language", paramString);
        editor.apply();
    }

    private static void updateLocale(Context paramContext, String paramString) {
        Locale locale = new Locale(paramString);
        // Changes the JVM-wide default, which also affects date and number formatting elsewhere in
        // the process.
        Locale.setDefault(locale);
        Resources resources = paramContext.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Only the resources of the given context are updated; text already on screen is not
        // redrawn by this call.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
