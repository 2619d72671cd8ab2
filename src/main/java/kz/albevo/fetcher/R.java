package kz.albevo.fetcher;

public final class R {
    private R() {}
}
