/*
 * Stores key–value settings in a private SharedPreferences file named by APP_SETTINGS and exposes
 * them through the Settings.Editor interface. The preferences handle is a static field set by
 * either the constructor or init, so every instance reads and writes the same file and the last
 * assignment wins. One of them must run before any getter or setter, or the null handle throws.
 * Each read and write holds one static mutex. Writes go through apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package kz.albevo.message.common.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import kz.albevo.sdk.util.Settings;

public class AppSettings implements Settings.Editor {

    public static final String TENGE_CURRENCY = "2";
    public static final String APPLICATION_FIRST_RUN = "app_first_run";
    public static final String IS_MESSAGE_MERGE_SHOWN_KEY = "MERGE_SHOWN";

    private static final String APP_SETTINGS = "app_settings";

    /**
     * One lock shared by every instance, because the handle it guards is static.
     */
    private static final Object sMutex = new Object();
    private static SharedPreferences sSharedPreferences;

    /**
     * Returns the editor held by the Settings singleton, which need not be an AppSettings
     * instance.
     */
    public static Settings.Editor getEditor() {
        return Settings.getInstance().getEditor();
    }

    /**
     * Reassigns the shared static handle, so building a second instance with another Context still
     * points every instance at the same named file.
     */
    public AppSettings(Context context) {
        sSharedPreferences = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sSharedPreferences = context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
    }

    @Override
    public void clear() {
        synchronized (sMutex) {
            // Clears every key in the app_settings file, not only the keys defined in this class.
            sSharedPreferences.edit().clear().apply();
        }
    }

    @Override
    public String getString(String key, String def) {
        synchronized (sMutex) {
            return sSharedPreferences.getString(key, def);
        }
    }

    @Override
    public void putString(String key, String value) {
        synchronized (sMutex) {
            sSharedPreferences.edit().putString(key, value).apply();
        }
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValues) {
        synchronized (sMutex) {
            return sSharedPreferences.getStringSet(key, defaultValues);
        }
    }

    @Override
    public void putStringSet(String key, Set<String> values) {
        synchronized (sMutex) {
            sSharedPreferences.edit().putStringSet(key, values).apply();
        }
    }

    @Override
    public boolean getBoolean(String key, boolean def) {
        synchronized (sMutex) {
            return sSharedPreferences.getBoolean(key, def);
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        synchronized (sMutex) {
            sSharedPreferences.edit().putBoolean(key, value).apply();
        }
    }

    @Override
    public int getInt(String key, int def) {
        synchronized (sMutex) {
            return sSharedPreferences.getInt(key, def);
        }
    }

    @Override
    public void putInt(String key, int value) {
        synchronized (sMutex) {
            sSharedPreferences.edit().putInt(key, value).apply();
        }
    }

    @Override
    public void putLong(String key, long value) {
        synchronized (sMutex) {
            sSharedPreferences.edit().putLong(key, value).apply();
        }
    }

    @Override
    public long getLong(String key, long defaultLong) {
        synchronized (sMutex) {
            return sSharedPreferences.getLong(key, defaultLong);
        }
    }

    @Override
    public void remove(String key) {
        synchronized (sMutex) {
            sSharedPreferences.edit().remove(key).apply();
        }
    }

    /**
     * Always returns TENGE_CURRENCY, whatever is stored in the settings.
     */
    public static String getCurrency() {
        return TENGE_CURRENCY;
    }
}
