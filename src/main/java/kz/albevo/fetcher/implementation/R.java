package kz.albevo.fetcher.implementation;

public final class R {
    private R() {}
}
