package kz.albevo.imageloadhealthlogger;

public final class R {
    private R() {}
}
