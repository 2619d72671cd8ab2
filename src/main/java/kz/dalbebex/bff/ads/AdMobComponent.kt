/*
 * Shows a Google Ad Manager banner as a BFF component. loadView inflates the container, then
 * configureViewWithModel reads the model's attributes, builds and loads an AdManagerAdView and
 * adds it to that container. loadView must run first because configuration reads view.context.
 * observeLifecycle registers the component so the annotated handlers resume, pause and destroy the
 * ad.
 */
package kz.dalbebex.bff.ads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentModel
import kz.albevo.bff.view.BffComponentLifecycleObserver
import kz.dalbebex.R
import kz.dalbebex.ads.PublisherAdViewBuilder
import kz.dalbebex.ads.TargetingData
import kz.dalbebex.utils.toStringOrEmpty
import kz.dalbebex.utils.toStringOrNull

/**
 * Keys looked up in the model's attributes map.
 */
private const val UNIT_ID = "unit_id"
private const val COUNTRY_ID_KEY = "country_id"
private const val CATEGORY_ID_KEY = "category_id"
private const val CITY_ID_KEY = "city_id"
private const val ADVERT_URL = "advert_url"
private const val AD_WIDTH = "ad_width"
private const val AD_HEIGHT = "ad_height"

class AdMobComponent : BffComponent, BffComponentLifecycleObserver {

    override lateinit var view: View
    /**
     * Created in configureViewWithModel and cleared on destroy, so it is null before configuration
     * and after destroy; the safe calls in the lifecycle handlers rely on this.
     */
    private var adView: AdManagerAdView? = null

    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.component_ad_mob, parentView, false)
    }

    override fun configureViewWithModel(model: BffComponentModel) {
        val adViewBuilder = createAdViewBuilder(model)
        // Built from the application context, not the context the view was inflated with.
        adView = adViewBuilder.build(view.context.applicationContext)
        adView!!.loadAd(adViewBuilder.getAdRequest(createTargetingData(model)))
        // The ad is attached only when the inflated root is a ViewGroup.
        if (view is ViewGroup) {
            (view as ViewGroup).addView(adView)
        }
    }

    override fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onAdShouldShow() {
        adView?.resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onAdShouldHide() {
        adView?.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The ad is destroyed and detached, then nulled so later lifecycle events do nothing.
        adView?.let {
            it.destroy()
            it.removeAllViews()
            (view as ViewGroup).removeView(it)
        }
        adView = null
    }

    private fun createAdViewBuilder(model: BffComponentModel): PublisherAdViewBuilder {
        // Any non-null unit_id value is used through toString; a missing one falls back to the
        // fixed id.
        val adUnitId = model.attributes[UNIT_ID]?.toString() ?: "ca-app-pub-0000000000000000/0000000000"
        // Only Double values pass the safe cast, so an Int or missing value falls back to the
        // medium-rectangle size; for example, ad_width 320.0 becomes 320.
        val adWidth = model.attributes[AD_WIDTH] as? Double
        val adHeight = model.attributes[AD_HEIGHT] as? Double
        val widthValue = adWidth?.toInt() ?: AdSize.MEDIUM_RECTANGLE.width
        val heightValue = adHeight?.toInt() ?: AdSize.MEDIUM_RECTANGLE.height
        return PublisherAdViewBuilder(AdSize(widthValue, heightValue), adUnitId)
    }

    /**
     * A missing category or advert URL becomes an empty string.
     */
    private fun createTargetingData(model: BffComponentModel) = TargetingData(
        model.attributes[CATEGORY_ID_KEY].toStringOrEmpty(),
        getCityId(model),
        model.attributes[ADVERT_URL].toStringOrEmpty()
    )

    // Only country "1" passes the real city id; any other country is targeted as "zn"
    private fun getCityId(model: BffComponentModel): String {
        val countryIdZn = "zn"
        val countryIdKz = "1"
        // With no country id the city targeting is an empty string.
        val countryId = model.attributes[COUNTRY_ID_KEY].toStringOrNull() ?: return ""
        return if (countryId == countryIdKz) {
            model.attributes[CITY_ID_KEY].toStringOrEmpty()
        } else {
            countryIdZn
        }
    }
}
