// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves: it
// loads no ad and reports "no fill" to the app's listener.
package com.yandex.mobile.ads.impl;

import android.graphics.Rect;
import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /** The percentage (0..100) of the view's area that is visible on screen. */
    public static int getVisibleArea(View view) {
        int area = view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area == 0 || isHidden(view) || !view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        return (int) (100L * visible.width() * visible.height() / area);
    }

    /** True when the view is not attached, not shown, or fully transparent. */
    public static boolean isHidden(View view) {
        return !view.isAttachedToWindow() || !view.isShown() || view.getAlpha() == 0f;
    }
}
