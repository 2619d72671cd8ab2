// Stand-in for Google Mobile Ads' AdListener as newer SDKs have it (onAdFailedToLoad(LoadAdError)).
// It replaces the class of the served play-services-ads-lite 19.0.1 and keeps all of that class's
// methods, so the 19.0.1 code that calls them still links; its int error codes reach
// onAdFailedToLoad(LoadAdError).
package com.google.android.gms.ads;

/** Told of an ad view's events; every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The 19.0.1 form: hands the code on as a {@link LoadAdError}. */
    public void onAdFailedToLoad(int errorCode) {
        onAdFailedToLoad(new LoadAdError(errorCode, "Ad failed to load: " + errorCode, LoadAdError.MOBILE_ADS_DOMAIN));
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
