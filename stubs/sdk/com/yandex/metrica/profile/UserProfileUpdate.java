// Stand-in for AppMetrica analytics' profile update (see com.yandex.metrica.YandexMetrica): one attribute's value.
package com.yandex.metrica.profile;

public final class UserProfileUpdate {

    final String key;
    final Object value;

    UserProfileUpdate(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
