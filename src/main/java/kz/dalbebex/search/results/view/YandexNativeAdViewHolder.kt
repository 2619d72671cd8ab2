/*
 * Loads and shows one Yandex native ad per row. bind reads a block id and string parameters from
 * the result model, inflates a fresh ad layout and caches its subviews, then starts a loader whose
 * listener calls back into this holder. On success the layout replaces the row's children, the
 * views are bound according to the ad type, and a close delegate switches between the ad and a
 * placeholder; on failure the row is hidden. onViewHolderRecycled, called by the adapter, detaches
 * the layout, cancels the loader and drops its listener.
 */
package kz.dalbebex.search.results.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.MediaView
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdException
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration
import com.yandex.mobile.ads.nativeads.NativeAdType
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder

import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.ViewRemover
import kz.dalbebex.R
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.objects.bff.SearchResult

class YandexNativeAdViewHolder(
    view: View,
    private val viewRemover: ViewRemover
) : SearchResultsViewHolder(view) {

    /**
     * Layout inflated by the current bind; it is null before bind and after recycling, and while
     * it is null bindNativeAd does nothing.
     */
    private var nativeContentAdView: NativeAdView? = null

    private var nativeAdContainerView: View? = null

    private var adClosedPlaceholder: View? = null

    /**
     * Swaps between the ad content and the closed placeholder, and receives the ad's events once
     * the ad is bound.
     */
    private var closableNativeAdDelegate: ClosableNativeAdDelegate? = null

    private var nativeAdLoader: NativeAdLoader? = null

    /**
     * This and the following view fields are cached from the most recent inflated layout, and each
     * bind replaces them all.
     */
    private var sponsoredTextView: TextView? = null

    private var nativeAdTag: TextView? = null

    private var contentImageView: MediaView? = null

    private var callToActionView: TextView? = null

    private var titleView: TextView? = null

    private var imageContainer: View? = null

    private var priceView: TextView? = null

    private var appIcon: ImageView? = null

    private var ageView: TextView? = null

    private var bodyView: TextView? = null

    private var warningView: TextView? = null

    private var domainView: TextView? = null

    private var feedbackView: ImageView? = null

    override fun bind(searchResult: SearchResult) {
        // Both model entries are required: a missing or wrongly typed parameters map or block id
        // makes bind return before inflating or loading anything. The unchecked cast verifies only
        // that the value is a Map, not the types of its entries.
        val parameters = searchResult.model?.get(PARAMETERS_KEY)?.let {
            @Suppress("UNCHECKED_CAST")
            it as? Map<String, String>
        } ?: return

        val blockId = searchResult.model?.get(BLOCK_ID_KEY) as? String ?: return

        // The layout is inflated against the row for its layout params but is not attached
        // (false); it is added only when an ad arrives, in addNativeContentToViewGroup.
        nativeContentAdView = (LayoutInflater.from(itemView.context).inflate(
            R.layout.layout_yandex_ad_content,
            itemView as ViewGroup,
            false
        ) as NativeAdView?)
            .apply {
                this?.let {
                    nativeAdContainerView = it.findViewById(R.id.content_container)
                    adClosedPlaceholder = it.findViewById(R.id.layout_closed_native_ad_placeholder)
                    sponsoredTextView = it.findViewById(R.id.content_sponsored)
                    nativeAdTag = it.findViewById(R.id.content_ad_tag)
                    contentImageView = it.findViewById(R.id.content_media_view)
                    callToActionView = it.findViewById(R.id.content_native_ad_action)
                    imageContainer = it.findViewById(R.id.content_image_container)
                    titleView = it.findViewById(R.id.content_title)
                    priceView = it.findViewById(R.id.content_price)
                    appIcon = it.findViewById(R.id.content_app_icon)
                    ageView = it.findViewById(R.id.content_age)
                    bodyView = it.findViewById(R.id.content_body)
                    warningView = it.findViewById(R.id.content_warning)
                    domainView = it.findViewById(R.id.content_domain)
                    feedbackView = it.findViewById(R.id.content_feedback)

                    // checkNotNull throws if the layout lacks the content container or the closed
                    // placeholder.
                    closableNativeAdDelegate = ClosableNativeAdDelegate(
                        nativeAdContainer = checkNotNull(nativeAdContainerView),
                        adClosedMockView = checkNotNull(adClosedPlaceholder)
                    )
                }
            }

        // Each bind creates a new loader; only onViewHolderRecycled cancels one.
        nativeAdLoader = getNativeAdLoader().apply {
            val adRequestConfiguration = NativeAdRequestConfiguration.Builder(blockId)
                .setParameters(parameters)
                .build()
            loadAd(adRequestConfiguration)
        }
    }

    fun onViewHolderRecycled() {
        nativeContentAdView?.let { viewRemover.removeView(it) }
        nativeContentAdView = null

        nativeAdLoader?.cancelLoading()
        nativeAdLoader?.setNativeAdLoadListener(null)
        nativeAdLoader = null
    }

    private fun getNativeAdLoader(): NativeAdLoader {
        val listener = createNativeAdLoadListener()

        return NativeAdLoader(itemView.context).apply {
            setNativeAdLoadListener(listener)
        }
    }

    private fun bindNativeAd(nativeContentAd: NativeAd) {
        // An ad that arrives after recycling finds no layout and is dropped.
        val adView = nativeContentAdView ?: return

        addNativeContentToViewGroup(adView)
        // The row may have been hidden by an earlier failed load, so it is made visible again
        // here.
        itemView.visible()

        // Only content and app-install ads are bound; any other type leaves the unbound layout
        // attached and stops here.
        val nativeAdViewBinder = when (nativeContentAd.adType) {
            NativeAdType.CONTENT -> getContentNativeAdBuilder(adView)
            NativeAdType.APP_INSTALL -> getAppInstallNativeAdBuilder(adView)
            else -> return
        }

        // If binding throws NativeAdException, it is logged and the later steps, including showing
        // the container, are skipped.
        try {
            nativeContentAd.bindNativeAd(nativeAdViewBinder)
            nativeContentAd.loadImages()
            // showAdTag runs after bindNativeAd, so the sponsored view already holds the ad's own
            // text.
            showAdTag()
            nativeContentAd.setNativeAdEventListener(closableNativeAdDelegate)
            closableNativeAdDelegate?.showNativeAdContainer()
        } catch (e: NativeAdException) {
            Logger.e(TAG, "native ad exception", e)
        }
    }

    /**
     * Content ads get the media view, and the image container is shown.
     */
    private fun getContentNativeAdBuilder(adview: NativeAdView) = NativeAdViewBinder.Builder(adview)
        .setPriceView(priceView)
        .setAgeView(ageView)
        .setBodyView(bodyView)
        .setCallToActionView(callToActionView)
        .setIconView(appIcon)
        .setMediaView(contentImageView)
        .setSponsoredView(sponsoredTextView)
        .setTitleView(titleView)
        .setWarningView(warningView)
        .setDomainView(domainView)
        .setFeedbackView(feedbackView)
        .build()
        .apply { imageContainer?.visible() }

    /**
     * App-install ads get no media view, and the image container is hidden.
     */
    private fun getAppInstallNativeAdBuilder(adview: NativeAdView) = NativeAdViewBinder.Builder(adview)
        .setPriceView(priceView)
        .setAgeView(ageView)
        .setBodyView(bodyView)
        .setCallToActionView(callToActionView)
        .setIconView(appIcon)
        .setSponsoredView(sponsoredTextView)
        .setTitleView(titleView)
        .setWarningView(warningView)
        .setDomainView(domainView)
        .setFeedbackView(feedbackView)
        .build()
        .apply { imageContainer?.gone() }

    /**
     * The listener object captures this holder, which is why onViewHolderRecycled removes it from
     * the loader.
     */
    private fun createNativeAdLoadListener() = object : NativeAdLoadListener {
        override fun onAdLoaded(nativeContentAd: NativeAd) = bindNativeAd(nativeContentAd)

        override fun onAdFailedToLoad(nativeError: AdRequestError) {
            Logger.e(TAG, nativeError.description)
            // A failed load collapses the whole row.
            itemView.gone()
        }
    }

    private fun addNativeContentToViewGroup(nativeContentAdView: NativeAdView) {
        (itemView as? ViewGroup)?.let {
            // Previous children are cleared, so the row holds only the new ad layout.
            it.removeAllViews()
            it.addView(nativeContentAdView)
        }
    }

    private fun showAdTag() {
        // Fall back to the own ad tag when the ad has no sponsored text
        if (sponsoredTextView?.text.isNullOrEmpty()) {
            nativeAdTag?.visible()
            sponsoredTextView?.gone()
        } else {
            nativeAdTag?.gone()
            sponsoredTextView?.visible()
        }
    }
}

private const val PARAMETERS_KEY = "parameters"
private const val BLOCK_ID_KEY = "block_id"

private val TAG = Logger.makeLogTag("YandexNativeAdViewHolder")
