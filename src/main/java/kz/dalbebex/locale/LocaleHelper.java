package kz.dalbebex.locale;

import android.content.Context;

import java.util.Locale;

import kz.dalbebex.locale.data.LocaleDataSource;

/**
 * The app's locales and the one chosen by the user, kept by {@link LocaleDataSource}.
 */
public class LocaleHelper {

    public static final Locale LOCALE_KZ = kz.albevo.sdk.util.LocaleHelper.LOCALE_KZ;
    public static final Locale LOCALE_RU = kz.albevo.sdk.util.LocaleHelper.LOCALE_RU;

    private final LocaleDataSource localeDataSource;

    public LocaleHelper(LocaleDataSource localeDataSource) {
        this.localeDataSource = localeDataSource;
    }

    public Locale getCurrentLocale() {
        return localeDataSource.readLocale();
    }

    /**
     * Stores the locale; the SDK's process-wide locale, when it is set up, follows it, so labels of
     * API models switch language too.
     */
    public void setCurrentLocale(Locale locale) {
        localeDataSource.saveLocale(locale);
        if (kz.albevo.sdk.util.LocaleHelper.isInitialized()) {
            kz.albevo.sdk.util.LocaleHelper.getInstance().setLocale(locale);
        }
    }

    /**
     * A context whose resources use the current locale.
     */
    public Context updateContext(Context context) {
        return kz.albevo.sdk.util.LocaleHelper.updateContext(context, getCurrentLocale());
    }
}
