package kz.albevo.appstore;

public final class R {
    private R() {}
}
