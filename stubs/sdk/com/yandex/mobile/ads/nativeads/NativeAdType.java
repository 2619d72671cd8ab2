// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves: it
// loads no ad and reports "no fill" to the app's listener.
package com.yandex.mobile.ads.nativeads;

public enum NativeAdType {
    CONTENT,
    APP_INSTALL,
    MEDIA
}
