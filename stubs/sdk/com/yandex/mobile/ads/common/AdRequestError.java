// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves: it
// loads no ad and reports "no fill" to the app's listener.
package com.yandex.mobile.ads.common;

/** Why an ad was not loaded. */
public class AdRequestError {

    public static final int ERROR_CODE_INTERNAL_ERROR = 1;
    public static final int ERROR_CODE_INVALID_REQUEST = 2;
    public static final int ERROR_CODE_NETWORK_ERROR = 3;
    public static final int ERROR_CODE_NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /** The answer to every request the stand-in gets. */
    public static AdRequestError noFill() {
        return new AdRequestError(ERROR_CODE_NO_FILL, "Ad request completed successfully, but there are no ads available.");
    }

    public static AdRequestError invalidRequest(String description) {
        return new AdRequestError(ERROR_CODE_INVALID_REQUEST, description);
    }
}
