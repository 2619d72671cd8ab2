package kz.albevo.analytics.google;

public final class R {
    private R() {

    }
}
