package kz.albevo.cdnmanager;

public final class R {
    private R() { }
}
