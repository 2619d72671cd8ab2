// Stand-in for Yandex MapKit (com.yandex.mapkit), which no registry serves. Only the types the
// MapKit binding classes kept in src/main/java name.
package com.yandex.mapkit.transport.navigation;

/** One word or pause of a spoken phrase. */
public class PhraseToken {

    private final String text;

    public PhraseToken(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
