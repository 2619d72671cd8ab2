package com.google.firebase.remoteconfig;

/**
 * STAND-IN for Firebase Remote Config's value type (the SDK is not served by the registries
 * reached here). Only the members the app calls.
 */
public interface FirebaseRemoteConfigValue {
    long asLong();

    double asDouble();

    String asString();

    byte[] asByteArray();

    boolean asBoolean();

    int getSource();
}
