package kz.albevo.archextension;

public final class R {
    private R() {}
}
