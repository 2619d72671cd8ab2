package kz.albevo.koinextensions;

public final class R {
    private R() {}
}
