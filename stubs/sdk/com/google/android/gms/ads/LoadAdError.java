// Stand-in for Google Mobile Ads (play-services-ads-api, not served by any registry here; the
// served play-services-ads 19.0.1 predates it): no ad is loaded, every request ends in "no fill".
package com.google.android.gms.ads;

/** Why an ad was not loaded: a code of AdRequest.ERROR_CODE_*, a message and its domain. */
public class LoadAdError {

    public static final String MOBILE_ADS_DOMAIN = "com.google.android.gms.ads";

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ", domain=" + domain + ")";
    }
}
