/*
 * Shows a Yandex banner as a BFF component. loadView inflates the layout, finds the BannerAdView
 * and a progress bar in it, and shows the bar. configureViewWithModel sets the unit id, size and
 * listener from the model's attributes, then loads a request built from its parameters map. The
 * listener hides the progress bar once loading succeeds or fails. observeLifecycle registers the
 * component so that destroy releases the banner.
 */
package kz.dalbebex.bff.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.yandex.mobile.ads.banner.AdSize
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.view.BffComponentLifecycleObserver
import kz.albevo.sdk.util.Logger
import kz.dalbebex.R
import kz.dalbebex.utils.setGone
import kz.dalbebex.utils.setVisible

private const val BLOCK_ID = "block_id"
private const val PARAMETERS = "parameters"
private const val AD_WIDTH = "ad_width"
private const val AD_HEIGHT = "ad_height"
private val TAG = Logger.makeLogTag("YandexAdBannerComponent")

/**
 * Keeps the Yandex banner in the component's own view.
 */
class YandexAdBannerComponent : BffComponent, BffComponentLifecycleObserver {

    private var progressBar: ProgressBar? = null
    private var adView: BannerAdView? = null
    override lateinit var view: View

    override fun loadView(context: Context, parentView: ViewGroup) {
        // Both views are looked up by id in this layout, so each stays null if its id is absent;
        // every later use goes through safe calls.
        view = LayoutInflater.from(context).inflate(R.layout.component_ad_mob, parentView, false)
        adView = view.findViewById(R.id.component_ad_mob_view)
        progressBar = view.findViewById(R.id.component_ad_mob_progress_bar)
        progressBar?.setVisible()
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        // Without a parameters map the method stops here, so no request is sent and the progress
        // bar stays visible.
        val adParameters = getAdParameters(model) ?: return
        // A missing block_id falls back to the fixed id.
        val adUnitId = model.attributes[BLOCK_ID]?.toString() ?: "R-M-000000-1"
        adView?.setAdUnitId(adUnitId)
        // Only Double attributes are used; for example, ad_height 250.0 gives 250, while an Int or
        // missing value uses the 300x300 banner size.
        val adWidth = (model.attributes[AD_WIDTH] as? Double)?.toInt() ?: AdSize.BANNER_300x300.width
        val adHeight = (model.attributes[AD_HEIGHT] as? Double)?.toInt() ?: AdSize.BANNER_300x300.height
        adView?.apply {
            setAdSize(AdSize.flexibleSize(adWidth, adHeight))
            setBannerAdEventListener(object: BannerAdEventListener {
                override fun onAdLoaded() {
                    // The bar is hidden on success and on failure alike, so it never outlives a
                    // finished request.
                    progressBar?.setGone()
                }

                override fun onAdFailedToLoad(error: AdRequestError) {
                    Logger.e(TAG, "Error loading ads from dfp. Error code ${error.code}")
                    progressBar?.setGone()
                }

                override fun onAdClicked() {
                    //Do nothing.
                }

                override fun onLeftApplication() {
                    //Do nothing.
                }

                override fun onReturnedToApplication() {
                    //Do nothing.
                }

                override fun onImpression(impressionData: ImpressionData?) {
                    //Do nothing.
                }
            })
            // The model's parameters map is passed unchanged as the request parameters.
            val adRequest = AdRequest.Builder().setParameters(adParameters).build()
            loadAd(adRequest)
        }
    }

    override fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The banner is destroyed and detached, then nulled so any later call is skipped.
        adView?.let {
            it.destroy()
            it.removeAllViews()
            (view as ViewGroup).removeView(it)
        }
        adView = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun getAdParameters(model: BffComponentModel): Map<String, String>? {
        // The cast checks only that the value is a Map, because the key and value types are erased
        // at runtime.
        return model.attributes[PARAMETERS] as? Map<String, String>
    }
}
