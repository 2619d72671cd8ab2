package kz.albevo.sdk.util;

public final class R {

    private R() {
    }
}
