// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves: it
// loads no ad and reports "no fill" to the app's listener.
package com.yandex.mobile.ads.common;

/** Data of a shown ad; never produced, as the stand-in shows none. */
public interface ImpressionData {
    String getRawData();
}
