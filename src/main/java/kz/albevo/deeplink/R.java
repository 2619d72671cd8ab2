package kz.albevo.deeplink;

public final class R {
    private R() {}
}
