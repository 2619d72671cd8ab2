/*
 * Holds one publisher ad-request builder, made in the constructor, and hands out requests built
 * from it with no extra options.
 */
package kz.dalbebex.ui.adverts;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class BannerPublisher {

    private PublisherAdRequest.Builder mPublisherBuilder;

    public BannerPublisher() {
        mPublisherBuilder = new PublisherAdRequest.Builder();
    }

    public PublisherAdRequest build() {
        return mPublisherBuilder.build();
    }
}
