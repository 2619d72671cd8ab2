package kz.albevo.audioplayer;

public final class R {
    private R() {
    }
}
