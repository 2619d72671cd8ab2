// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves: it
// loads no ad and reports "no fill" to the app's listener.
package com.yandex.mobile.ads.nativeads;

/** A loaded native ad; the stand-in never loads one. */
public interface NativeAd {

    NativeAdType getAdType();

    void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException;

    void loadImages();

    void setNativeAdEventListener(NativeAdEventListener listener);
}
