// Stand-in for MultiLanguages (com.hjq.language, on JitPack only, not served here). The app's
// language is a Locale saved in SharedPreferences; while none is saved the app follows the
// system language. attach applies the saved Locale to a context through a Configuration; init
// watches the system language and tells the listener when it changes. Only the members the app
// calls.
package com.hjq.language;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class MultiLanguages {

    private static final String PREFS_NAME = "multi_languages";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_COUNTRY = "country";

    private static Application application;
    private static OnLanguageListener listener;
    private static Locale systemLocale;

    private MultiLanguages() {
    }

    /** Returns base, or a context on base that uses the saved app language. */
    public static Context attach(Context base) {
        Locale locale = getSavedLocale(base);
        if (locale == null) {
            return base;
        }
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    public static void init(Application app) {
        application = app;
        systemLocale = getLocale(Resources.getSystem().getConfiguration());
        app.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                onSystemConfigurationChanged();
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public static void setOnLanguageListener(OnLanguageListener languageListener) {
        listener = languageListener;
    }

    /** Saves locale as the app language; true when it differs from the language used before. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale oldLocale = getAppLanguage(context);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
        boolean changed = !locale.equals(oldLocale);
        if (changed && listener != null) {
            listener.onAppLocaleChange(oldLocale, locale);
        }
        return changed;
    }

    /** Forgets the saved language, so the app follows the system language again. */
    public static void clearAppLanguage(Context context) {
        Locale oldLocale = getAppLanguage(context);
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        Locale newLocale = getAppLanguage(context);
        if (!newLocale.equals(oldLocale) && listener != null) {
            listener.onAppLocaleChange(oldLocale, newLocale);
        }
    }

    /** The saved app language, or the system language while none is saved. */
    public static Locale getAppLanguage(Context context) {
        Locale locale = getSavedLocale(context);
        return locale != null ? locale : getLocale(Resources.getSystem().getConfiguration());
    }

    /** True while no app language is saved (the app follows the system). */
    public static boolean isSystemLanguage(Context context) {
        return getSavedLocale(context) == null;
    }

    private static void onSystemConfigurationChanged() {
        Locale newLocale = getLocale(Resources.getSystem().getConfiguration());
        if (newLocale == null || newLocale.equals(systemLocale)) {
            return;
        }
        Locale oldLocale = systemLocale;
        systemLocale = newLocale;
        if (listener == null) {
            return;
        }
        listener.onSystemLocaleChange(oldLocale, newLocale);
        // An app that follows the system changes language with it.
        if (getSavedLocale(application) == null) {
            listener.onAppLocaleChange(oldLocale, newLocale);
        }
    }

    private static Locale getSavedLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(language)) {
            return null;
        }
        return new Locale(language, prefs.getString(KEY_COUNTRY, ""));
    }

    @SuppressWarnings("deprecation")
    private static Locale getLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= 24) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }
}
