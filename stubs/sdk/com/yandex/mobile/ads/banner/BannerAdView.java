// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves: it
// loads no ad and reports "no fill" to the app's listener.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

/**
 * A banner. Loading fails on the main thread: with "invalid request" when the ad unit id or size is
 * missing, otherwise with "no fill". Nothing is reported once the banner is destroyed.
 */
public class BannerAdView extends BannerView {

    private String adUnitId;
    private AdSize adSize;
    private BannerAdEventListener listener;
    private boolean destroyed;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final AdRequestError error = adUnitId == null || adUnitId.isEmpty() || adSize == null
            ? AdRequestError.invalidRequest("Ad unit id and ad size must be set before loadAd")
            : AdRequestError.noFill();
        post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdFailedToLoad(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
