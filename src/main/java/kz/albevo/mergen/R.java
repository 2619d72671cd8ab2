package kz.albevo.mergen;

public final class R {
    private R() {}
}
