package kz.albevo.in_app_payment_google;

public final class R {
    private R() {}
}
