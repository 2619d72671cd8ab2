package kz.albevo.grafanalogger;

public final class R {
    private R() {}
}
