// Stand-in for AppMetrica analytics' user profile (see com.yandex.metrica.YandexMetrica): the attributes
// its updates set, in the order applied.
package com.yandex.metrica.profile;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UserProfile {

    private final Map<String, Object> attributes;

    private UserProfile(Map<String, Object> attributes) {
        this.attributes = Collections.unmodifiableMap(attributes);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public static final class Builder {

        private final Map<String, Object> attributes = new LinkedHashMap<>();

        public Builder apply(UserProfileUpdate update) {
            attributes.put(update.key, update.value);
            return this;
        }

        public UserProfile build() {
            return new UserProfile(new LinkedHashMap<>(attributes));
        }
    }
}
