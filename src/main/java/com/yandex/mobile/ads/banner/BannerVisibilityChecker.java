/*
 * Answers visibility queries for a banner view held only through a weak reference, so the checker
 * does not keep the banner alive. Once the view has been collected, both checks return false.
 */
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.impl.ViewUtils;
import com.yandex.mobile.ads.impl.VisibilityChecker;

import java.lang.ref.WeakReference;

public final class BannerVisibilityChecker implements VisibilityChecker {

    /** Ссылка на проверяемый баннер */
    private WeakReference<BannerView> viewRef;

    // Конструктор доступен только внутри пакета
    BannerVisibilityChecker(BannerView bannerAdView) {
        viewRef = new WeakReference<BannerView>(bannerAdView);
    }

    @Override
    public final boolean isVisibleEnough() {
        BannerView view = viewRef.get();
        // The threshold is 1, so a visible area of 0 fails.
        return view != null && ViewUtils.getVisibleArea(view) >= 1;
    }

    @Override
    public final boolean isActive() {
        BannerView view = viewRef.get();
        return view != null && !ViewUtils.isHidden(view);
    }
}
