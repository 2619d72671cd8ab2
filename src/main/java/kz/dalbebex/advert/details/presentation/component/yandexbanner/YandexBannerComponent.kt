/*
 * Loads a Yandex banner ad into a FrameLayout that inflates a layout holding the banner view and a
 * progress bar. The load starts only when setData supplies the ad unit id, size and targeting
 * parameters. The progress bar is hidden once the load either succeeds or fails, and failures are
 * logged with their error code. On detach the banner is destroyed and removed, and its reference
 * is cleared.
 */
package kz.dalbebex.advert.details.presentation.component.yandexbanner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import kz.albevo.kolesadesign.utils.setMargin
import kz.albevo.sdk.util.Logger
import kz.dalbebex.R
import kz.dalbebex.utils.setGone

class YandexBannerComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var adView: BannerAdView? = null
    private var progressBar: ProgressBar? = null

    init {
        inflate(context, R.layout.component_yandex_banner, this)
        bindViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the 24x top margin is applied again each time the view is
        // attached.
        setMargin(top = resources.getDimensionPixelSize(R.dimen.margin_24x))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After this adView stays null, because it is only bound in init, so later setData calls
        // do nothing and a reattached component shows no banner.
        adView?.destroy()
        adView?.removeAllViews()
        removeView(adView)
        adView = null
    }

    /**
     * Acts only while adView is bound; each call installs a fresh listener and starts a new load.
     */
    fun setData(data: YandexBannerComponentViewData) {
        adView?.apply {
            setAdUnitId(data.blockId)
            setAdSize(data.blockSize)
            setBannerAdEventListener(getAdEventListener())
            loadAd(getAdRequest(data.params))
        }
    }

    private fun bindViews() {
        // If the inflated layout lacks either id, findViewById returns null and the related calls
        // are skipped.
        adView = findViewById(R.id.component_yandex_banner_view)
        progressBar = findViewById(R.id.component_yandex_banner_progress_bar)
    }

    private fun getAdEventListener(): BannerAdEventListener {
        return object : BannerAdEventListener {

            override fun onAdLoaded() {
                progressBar?.setGone()
            }

            /**
             * A failed load also hides the spinner; only the error code is logged.
             */
            override fun onAdFailedToLoad(error: AdRequestError) {
                Logger.e(TAG, "Error loading yandex banner with error code" + error.code)
                progressBar?.setGone()
            }

            override fun onAdClicked() {
            }

            override fun onLeftApplication() {
            }

            override fun onReturnedToApplication() {
            }

            override fun onImpression(impressionData: ImpressionData?) {
            }
        }
    }

    private fun getAdRequest(params: Map<String, String>): AdRequest =
        AdRequest.Builder()
            .setParameters(params)
            .build()
}
