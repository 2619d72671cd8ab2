package kz.albevo.appservicesinitializer;

public final class R {
    private R() {

    }
}
