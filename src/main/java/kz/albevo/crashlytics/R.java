package kz.albevo.crashlytics;

public final class R {
    private R() { }
}
