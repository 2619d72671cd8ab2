package kz.albevo.analytics;

public final class R {
    private R() {

    }
}
