package kz.albevo.analytics.appmetrica;

public final class R {
    private R() {

    }
}
