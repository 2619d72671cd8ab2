// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves: it
// loads no ad and reports "no fill" to the app's listener.
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Which views of a {@link NativeAdView} show which parts of the ad. */
public class NativeAdViewBinder {

    private final NativeAdView nativeAdView;
    private final java.util.Map<String, View> views;

    private NativeAdViewBinder(NativeAdView nativeAdView, java.util.Map<String, View> views) {
        this.nativeAdView = nativeAdView;
        this.views = views;
    }

    public NativeAdView getNativeAdView() {
        return nativeAdView;
    }

    public View getView(String asset) {
        return views.get(asset);
    }

    public static class Builder {

        private final NativeAdView nativeAdView;
        private final java.util.Map<String, View> views = new java.util.HashMap<>();

        public Builder(NativeAdView nativeAdView) {
            this.nativeAdView = nativeAdView;
        }

        public Builder setAgeView(TextView view) {
            return set("age", view);
        }

        public Builder setBodyView(TextView view) {
            return set("body", view);
        }

        public Builder setCallToActionView(TextView view) {
            return set("call_to_action", view);
        }

        public Builder setDomainView(TextView view) {
            return set("domain", view);
        }

        public Builder setFeedbackView(ImageView view) {
            return set("feedback", view);
        }

        public Builder setIconView(ImageView view) {
            return set("icon", view);
        }

        public Builder setMediaView(MediaView view) {
            return set("media", view);
        }

        public Builder setPriceView(TextView view) {
            return set("price", view);
        }

        public Builder setSponsoredView(TextView view) {
            return set("sponsored", view);
        }

        public Builder setTitleView(TextView view) {
            return set("title", view);
        }

        public Builder setWarningView(TextView view) {
            return set("warning", view);
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(nativeAdView, new java.util.HashMap<>(views));
        }

        private Builder set(String asset, View view) {
            views.put(asset, view);
            return this;
        }
    }
}
