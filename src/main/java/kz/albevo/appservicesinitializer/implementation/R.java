package kz.albevo.appservicesinitializer.implementation;

public final class R {
    private R() {

    }
}
