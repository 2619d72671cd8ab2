// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves: it
// loads no ad and reports "no fill" to the app's listener.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Loads native ads. Every load fails on the main thread: "invalid request" without an ad unit id,
 * otherwise "no fill". A cancelled load reports nothing.
 */
public class NativeAdLoader {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeAdLoadListener listener;
    private Runnable pending;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequestConfiguration configuration) {
        cancelLoading();
        final AdRequestError error = configuration.getAdUnitId() == null || configuration.getAdUnitId().isEmpty()
            ? AdRequestError.invalidRequest("Ad unit id must be set")
            : AdRequestError.noFill();
        pending = () -> {
            pending = null;
            if (listener != null) {
                listener.onAdFailedToLoad(error);
            }
        };
        handler.post(pending);
    }

    public void cancelLoading() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
