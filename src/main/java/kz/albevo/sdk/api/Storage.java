package kz.albevo.sdk.api;

import java.util.Locale;

/**
 * Advertisement storing places.
 */
public enum Storage {
    /**
     * Advertisement storing names.
     */
    LIVE, ARCHIVE, EDIT, TEMP, DELETE, UNKNOWN;

    /**
     * @return Lowercase name() response.
     */
    public String nameLowerCased() {
        // Gives the lowercase form of the name, e.g. LIVE becomes "live".
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Resolves a storage name to its type.
     * @param name Enum name value. Does not matter, in which case it is.
     * @return Storage value, if matches by name, or UNKNOWN if no one matches.
     */
    public static Storage getStorageType(String name) {
        // A null name throws NullPointerException here; only unmatched names fall back to UNKNOWN.
        try {
            // toUpperCase uses Locale.ROOT, so matching a name to its constant does not depend
            // on the device locale.
            return Storage.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
