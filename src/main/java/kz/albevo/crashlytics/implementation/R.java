package kz.albevo.crashlytics.implementation;

public final class R {
    private R() { }
}
