// Stand-in for Google Mobile Ads (play-services-ads-api, not served by any registry here; the
// served play-services-ads 19.0.1 predates it): no ad is loaded, every request ends in "no fill".
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

/** An Ad Manager request: custom targeting and the content URL. */
public class AdManagerAdRequest {

    private final Bundle customTargeting;
    private final String contentUrl;

    private AdManagerAdRequest(Bundle customTargeting, String contentUrl) {
        this.customTargeting = customTargeting;
        this.contentUrl = contentUrl;
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public static class Builder {

        private final Bundle customTargeting = new Bundle();
        private String contentUrl;

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        /** The URL must be non-empty and at most 512 characters, as the SDK requires. */
        public Builder setContentUrl(String contentUrl) {
            if (contentUrl == null || contentUrl.trim().isEmpty() || contentUrl.length() > 512) {
                throw new IllegalArgumentException("Content URL must be non-empty and at most 512 characters");
            }
            this.contentUrl = contentUrl;
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(new Bundle(customTargeting), contentUrl);
        }
    }
}
