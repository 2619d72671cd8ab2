// Stand-in for AppMetrica analytics' profile attributes (see com.yandex.metrica.YandexMetrica).
package com.yandex.metrica.profile;

public final class Attribute {

    private Attribute() {
    }

    public static Named customString(String key) {
        return new Named(key);
    }

    public static Named notificationsEnabled() {
        return new Named("notifications_enabled");
    }

    /** An attribute by its name; a value makes the update that sets it. */
    public static final class Named {

        private final String key;

        private Named(String key) {
            this.key = key;
        }

        public UserProfileUpdate withValue(Object value) {
            return new UserProfileUpdate(key, value);
        }
    }
}
