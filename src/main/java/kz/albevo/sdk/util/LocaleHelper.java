/*
 * Holds a process-wide current Locale limited to Kazakh, US English or Russian, and builds
 * Contexts and labels for it. init must run once before getInstance, getLabel or wrap; destroy
 * clears it so init can run again. The starting locale comes from the "localization"
 * SharedPreferences, defaulting to the device language when that language was passed as supported
 * and to Russian otherwise. setLocale changes only the in-memory value.
 */
package kz.albevo.sdk.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LocaleHelper {

    public static final String PREF_NAME = "localization";
    public static final String LOCALE_KEY = "locale_key";

    public static final Locale LOCALE_EN = Locale.US;
    public static final Locale LOCALE_KZ = new Locale("kk", "KZ");
    public static final Locale LOCALE_RU = new Locale("ru", "RU");

    private static LocaleHelper sInstance;

    private SharedPreferences mSharedPreferences;
    private Locale mLocale;
    /**
     * Language codes as given to init, matched against Locale.getLanguage(), e.g. "kk".
     */
    private Set<String> mSupportedLocales;

    private LocaleHelper(Context context, String... supportedLanguages) {
        mSharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mSupportedLocales = new HashSet<>(Arrays.asList(supportedLanguages));
        mLocale = loadLocale();
    }

    public static void init(Context context, String... supportedLanguages) {
        if (sInstance != null) {
            // A second init without destroy in between is rejected.
            throw new IllegalStateException("LocaleHelper has been already initialized");
        }

        sInstance = new LocaleHelper(context, supportedLanguages);
    }

    public static LocaleHelper getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("LocaleHelper hasn't been initialized yet");
        }

        return sInstance;
    }

    public static void destroy() {
        sInstance = null;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    public Locale getLocale() {
        return mLocale;
    }

    private Locale loadLocale() {
        Locale default_locale = Locale.getDefault();
        String lang_key;
        // Example: device locale en_GB with supported {"en", "ru"} gives default key "en"; with
        // {"kk"} it gives "ru".
        if (mSupportedLocales.contains(default_locale.getLanguage())) {
            lang_key = default_locale.getLanguage();
        } else {
            lang_key = LOCALE_RU.getLanguage();
        }

        // A stored value overrides the default; any stored code other than kk or en maps to
        // Russian.
        final String lang = mSharedPreferences.getString(LOCALE_KEY, lang_key);

        Locale locale;
        if (lang.equals(LOCALE_KZ.getLanguage())) {
            locale = LOCALE_KZ;
        } else if (lang.equals(LOCALE_EN.getLanguage())) {
            locale = LOCALE_EN;
        } else {
            locale = LOCALE_RU;
        }

        return locale;
    }

    public static Context updateContext(Context context) {
        return updateContext(context, getInstance().getLocale());
    }

    /**
     * Works on a copy of the Configuration, so the source context's resources are left as they
     * were.
     */
    public static Context updateContext(Context context, Locale targetLocale) {
        Resources res = context.getResources();
        Configuration configuration = new Configuration(res.getConfiguration());

        Context result;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(targetLocale);
            // getLocales also replaces the process-wide default LocaleList as a side effect.
            configuration.setLocales(getLocales(targetLocale));
            result = context.createConfigurationContext(configuration);
        } else {
            configuration.setLocale(targetLocale);
            result = context.createConfigurationContext(configuration);
        }

        return result;
    }

    /**
     * Reads sInstance directly, so it throws NullPointerException before init. Matching uses
     * Locale.equals, so any locale other than the three constants falls back to the Russian label.
     */
    public static String getLabel(Translatable translatable) {
        String label;

        Locale locale = sInstance.getLocale();

        if (locale.equals(LocaleHelper.LOCALE_RU)) {
            label = translatable.getLabelRus();
        } else if (locale.equals(LocaleHelper.LOCALE_KZ)) {
            label = translatable.getLabelKaz();
        } else if (locale.equals(LocaleHelper.LOCALE_EN)) {
            label = translatable.getLabelEng();
        } else {
            label = translatable.getLabelRus();
        }

        return label;
    }

    public static ContextWrapper wrap(Context context) {
        Locale locale = sInstance.getLocale();
        // Like updateContext, this works on a copy of the context's Configuration object.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());

        configuration.setLocale(locale);
        // Also sets the public locale field, which older code may read directly.
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(getLocales(locale));
        }

        context = context.createConfigurationContext(configuration);
        return new ContextWrapper(context);
    }

    /**
     * Calls LocaleList.setDefault, changing the default for the whole process, not only for the
     * returned list; needs API 24, which callers check first.
     */
    public static LocaleList getLocales(Locale locale) {
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);

        return localeList;
    }
}
