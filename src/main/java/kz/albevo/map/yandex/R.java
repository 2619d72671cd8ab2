package kz.albevo.map.yandex;

public final class R {
    private R() {}
}
