package kz.albevo.analytics.adapter.firebase;

public final class R {
    private R() {

    }
}
