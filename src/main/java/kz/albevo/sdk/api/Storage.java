package kz.albevo.sdk.api;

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
        return name().toLowerCase();
    }

    /**
     * Resolves a storage name to its type.
     * @param name Enum name value. Does not matter, in which case it is.
     * @return Storage value, if matches by name, or UNKNOWN if no one matches.
     */
    public static Storage getStorageType(String name) {
        // A null name throws NullPointerException here; only unmatched names fall back to UNKNOWN.
        try {
            // toUpperCase uses the default locale, so under some locales a name may not match its
            // constant and ends up as UNKNOWN.
            return Storage.valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return UNKNOWN;
        }
    }
}
