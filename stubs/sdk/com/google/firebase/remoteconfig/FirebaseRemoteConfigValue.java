// Stand-in for Firebase Remote Config (firebase-config, not served by any registry here): it keeps
// the defaults the app sets and returns them; a fetch completes with nothing new.
package com.google.firebase.remoteconfig;

/** One config value and where it came from (FirebaseRemoteConfig.VALUE_SOURCE_*). */
public interface FirebaseRemoteConfigValue {

    long asLong();

    double asDouble();

    String asString();

    byte[] asByteArray();

    boolean asBoolean();

    int getSource();
}
