package kz.albevo.analytics.firebase;

public final class R {
    private R() {

    }
}
