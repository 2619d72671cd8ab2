/*
 * Loads and manages search-result banners from two networks. There is one Google Ad Manager view
 * for the whole provider, and one Yandex view for each SearchResult, with both set up from that
 * result's model map. Yandex views are cached by result. After a failure, a Yandex view is rebuilt
 * with the next entry of SUPPORTED_YANDEX_AD_SIZES. A failed Ad Manager request is retried up to
 * RETRY_COUNT times; after that the view is swapped for a fresh one and the next unit ID is tried.
 * Views start hidden, and they are shown from onAdLoaded.
 */
package kz.dalbebex.ads

import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import kz.albevo.sdk.util.Logger
import kz.dalbebex.R
import kz.dalbebex.ads.TargetingKey.KR_CATEGORY_ID
import kz.dalbebex.ads.TargetingKey.KR_CITY_ID
import kz.dalbebex.ads.TargetingKey.KR_COMMERCIAL_USE_CASE
import kz.dalbebex.objects.bff.SearchResult
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

class SearchResultsAdProvider {
    /**
     * Retries used on the current unit ID. It is reset to 0 by initDfpBannerAd and on each move to
     * a new unit ID.
     */
    private var dfpRetryCount = 0
    /**
     * Ad Manager unit IDs in fallback order. dfpUnitIdIndex points at the one in use.
     */
    private val unitIds = mutableListOf<String>()
    private val yandexBannersMap = mutableMapOf<SearchResult, BannerAdViewWrapper>()
    private var dfpUnitIdIndex = 0
    /**
     * Makes later initDfpBannerAd calls return early. Only clear sets it back to false.
     */
    private var isDfpAdInitialised = false
    private var categoryId: String? = null
    private var cityId: String? = null
    private var contentUrl: String? = null
    private var commercialUseCase: String? = null

    /**
     * Created once and shared by every generated Ad Manager view, so it always acts on whatever
     * dfpBannerAdView holds at that moment.
     */
    private val dfpBannerAdListener by lazy {
        object : AdListener() {
            override fun onAdLoaded() {
                dfpBannerAdView?.setVisible()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // Any error except no-fill gets a reload of the same view, up to RETRY_COUNT
                // times. With 3, a fourth failure, or any no-fill, takes the else branch. These
                // reloads send a bare request without the targeting that loadDfpAd adds.
                if (dfpRetryCount < RETRY_COUNT && error.code != AdRequest.ERROR_CODE_NO_FILL) {
                    dfpBannerAdView?.loadAd(AdManagerAdRequest.Builder().build())
                    dfpRetryCount++
                } else {
                    // A fresh view takes the failed one's place in its parent, because loadDfpAd
                    // only sets adUnitId on a view that has none yet.
                    dfpBannerAdView?.let { oldAdView ->
                        val newAdView = oldAdView.context.applicationContext.generateDfpAdView()
                        dfpBannerAdView = newAdView

                        val adContainer = oldAdView.parent as? ViewGroup
                        adContainer?.let {
                            it.removeView(oldAdView)
                            it.addView(newAdView)
                        }
                    }

                    // Moves to the next unit ID only if one remains. With three IDs the index goes
                    // 0, 1, 2 and then stops, leaving the last fresh view hidden and unloaded.
                    if (unitIds.size > dfpUnitIdIndex + 1) {
                        ++dfpUnitIdIndex
                        loadDfpAd(adUnitId = unitIds[dfpUnitIdIndex])
                        dfpRetryCount = 0
                    }
                }
            }
        }
    }

    var dfpBannerAdView: AdManagerAdView? = null

    fun initYandexBannerAd(
        context: Context,
        searchResult: SearchResult,
    ) {
        // A result already in the map keeps its banner, and no second listener or load is added.
        if (yandexBannersMap.containsKey(searchResult)) {
            return
        }

        // If the model has no String block ID or no parameters map, nothing is created or cached.
        val blockId = searchResult.model?.get(BLOCK_ID) as? String ?: return
        var blockParameters = searchResult.model!![PARAMETERS] as? Map<String, String> ?: return
        var sizeIndex = 0

        var adView = context.generateYandexAdView()
        adView.ad.setBannerAdEventListener(object : BannerAdEventListener {
            override fun onImpression(p0: ImpressionData?) = Unit
            override fun onAdClicked() = Unit
            override fun onLeftApplication() = Unit
            override fun onReturnedToApplication() = Unit
            override fun onAdLoaded() {
                adView.ad.setVisible()
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                Logger.e(TAG, error.description)

                // Retry with the next supported banner size
                if (++sizeIndex >= SUPPORTED_YANDEX_AD_SIZES.size) {
                    return
                }

                // The cached entry is replaced with a new hidden view, because getYandexBanner
                // reads from the map.
                yandexBannersMap.remove(searchResult)
                adView = context.generateYandexAdView()
                adView.loadAd(blockId, blockParameters, sizeIndex)
                yandexBannersMap[searchResult] = adView
            }
        })
        adView.loadAd(blockId, blockParameters, sizeIndex)

        // The view is cached before any load result, so getYandexBanner can return it while it is
        // still hidden.
        yandexBannersMap[searchResult] = adView
    }

    fun initDfpBannerAd(
        context: Context,
        searchResult: SearchResult,
        categoryId: String? = null,
        cityId: String? = null,
        commercialUseCase: String? = null,
    ) {
        // Only the first call after construction or clear has any effect. Later calls return at
        // once, even with different targeting.
        if (isDfpAdInitialised) {
            return
        }

        dfpBannerAdView = context.generateDfpAdView()
        unitIds.clear()
        dfpRetryCount = 0
        dfpUnitIdIndex = 0

        // If the list is missing, unitIds stays empty. No load starts, but the provider still
        // counts as initialised.
        val unitIdsList = searchResult.model?.get(UNIT_IDS_KEY) as List<*>?
        if (unitIdsList != null) {
            for (value in unitIdsList) {
                unitIds.add(value?.toString() ?: return)
            }
        }

        // Kept in fields because loadDfpAd also runs later, from the failure listener.
        this.categoryId = categoryId
        this.cityId = cityId
        this.commercialUseCase = commercialUseCase

        contentUrl = searchResult.model?.get(SITE_MATCHING_URL_KEY) as? String

        unitIds.firstOrNull()?.let { loadDfpAd(adUnitId = it) }

        isDfpAdInitialised = true
    }

    fun getYandexBanner(searchResult: SearchResult) = yandexBannersMap[searchResult]?.ad

    /**
     * Drops the Ad Manager view without destroying it, and lets initDfpBannerAd run again. Yandex
     * banners are left alone.
     */
    fun clear() {
        dfpBannerAdView = null
        isDfpAdInitialised = false
    }

    fun resumeAdsLoading() {
        dfpBannerAdView?.resume()
    }

    fun pauseAdsLoading() {
        dfpBannerAdView?.pause()
    }

    /**
     * Leaves isDfpAdInitialised unchanged, so initDfpBannerAd keeps returning early until clear is
     * called.
     */
    fun destroyAds() {
        yandexBannersMap.forEach {
            it.value.ad.destroy()
            it.value.ad.removeAllViews()
        }
        yandexBannersMap.clear()

        dfpBannerAdView?.destroy()
        dfpBannerAdView?.removeAllViews()
        dfpBannerAdView = null
    }

    private fun loadDfpAd(adUnitId: String) {
        dfpBannerAdView?.also { adView ->
            if (adView.adUnitId == null) {
                adView.adUnitId = adUnitId
            }
            adView.setAdSizes(*SUPPORTED_DFP_AD_SIZES)

            val adRequest = AdManagerAdRequest.Builder()
                .addCustomTargeting(KR_CATEGORY_ID, categoryId ?: "")
                .addCustomTargeting(KR_CITY_ID, cityId ?: "")
                .apply {
                    commercialUseCase?.let {
                        addCustomTargeting(KR_COMMERCIAL_USE_CASE, it)
                    }
                }
                .apply {
                    val actualContentUrl = contentUrl ?: ""
                    // The URL is sent only when it is 1 to 511 characters long. A 600-character
                    // URL is left out.
                    if (actualContentUrl.isNotEmpty() && actualContentUrl.length < 512) {
                        setContentUrl(actualContentUrl)
                    }
                }
                .build()

            adView.loadAd(adRequest)
        }
    }

    /**
     * Both factories give full-width, wrap-height params with a bottom margin of
     * view_medium_margin, and hide the view until an ad loads.
     */
    private fun Context.generateYandexAdView(): BannerAdViewWrapper {
        val adView = BannerAdViewWrapper(BannerAdView(this))
        adView.ad.layoutParams =
            FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                setMargins(
                    0,
                    0,
                    0,
                    adView.ad.resources.getDimension(R.dimen.view_medium_margin).toInt()
                )
            }
        adView.ad.setGone()

        return adView
    }

    private fun Context.generateDfpAdView(): AdManagerAdView {
        val adView = AdManagerAdView(this)
        adView.layoutParams =
            FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                setMargins(
                    0,
                    0,
                    0,
                    adView.resources.getDimension(R.dimen.view_medium_margin).toInt()
                )
            }
        adView.adListener = dfpBannerAdListener
        adView.setGone()

        return adView
    }

    private fun BannerAdViewWrapper.loadAd(
        blockId: String,
        params: Map<String, String>,
        sizeIndex: Int,
    ) {
        // A view that is already showing an ad is not reloaded.
        if (ad.isVisible) {
            return
        }

        ad.setAdSize(SUPPORTED_YANDEX_AD_SIZES[sizeIndex])

        // The block ID is set only on the first load of a wrapper. Size and request are applied on
        // every load.
        if (!this.isSetup) {
            ad.setAdUnitId(blockId)
            this.isSetup = true
        }

        val adRequest =
            com.yandex.mobile.ads.common.AdRequest
                .Builder()
                .setParameters(params)
                .build()
        ad.loadAd(adRequest)
    }
}
