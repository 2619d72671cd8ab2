// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves: it
// loads no ad and reports "no fill" to the app's listener.
package com.yandex.mobile.ads.impl;

/** Tells whether an ad view is on screen enough to count an impression. */
public interface VisibilityChecker {
    boolean isVisibleEnough();

    boolean isActive();
}
