// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves: it
// loads no ad and reports "no fill" to the app's listener.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view a banner is drawn in. */
public abstract class BannerView extends FrameLayout {

    BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
