/*
 * Holds one process-wide Editor, a key-value storage interface supplied by the caller. initialize
 * may be called again and replaces the instance; getInstance throws until it has been called once.
 */
package kz.albevo.sdk.util;

import java.util.Set;

public class Settings {
    private Editor mEditor;

    private static Settings sSettings;

    private Settings(Editor editor) {
        mEditor = editor;
    }

    public static void initialize(Editor editor) {
        sSettings = new Settings(editor);
    }

    public static Settings getInstance() {
        if (sSettings != null) {
            return sSettings;
        } else {
            throw new IllegalStateException("You should initialize Settings");
        }
    }

    public Editor getEditor() {
        return mEditor;
    }

    /**
     * Every getter takes a default value alongside the key; put, remove and clear work on
     * individual keys or all of them.
     */
    public interface Editor {
        void clear();
        boolean getBoolean(String key, boolean defValue);
        int getInt(String key, int defValue);
        long getLong(String key, long defValue);
        String getString(String key, String defValue);
        Set<String> getStringSet(String key, Set<String> defValue);
        void putBoolean(String key, boolean value);
        void putInt(String key, int value);
        void putLong(String key, long value);
        void putString(String key, String value);
        void putStringSet(String key, Set<String> value);
        void remove(String key);
    }
}
