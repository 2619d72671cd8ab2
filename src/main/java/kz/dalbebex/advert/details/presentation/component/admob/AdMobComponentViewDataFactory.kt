/*
 * Builds ad view data for a given ad unit, always with the medium rectangle size. The ad request
 * comes from the targeting data through the same builder that creates the view.
 */
package kz.dalbebex.advert.details.presentation.component.admob

import com.google.android.gms.ads.AdSize
import kz.dalbebex.ads.PublisherAdViewBuilder
import kz.dalbebex.ads.TargetingData

class AdMobComponentViewDataFactory {

    fun createViewData(
        targetingData: TargetingData,
        adUnitId: String
    ): AdMobComponentViewData {
        val adViewBuilder = createAdViewBuilder(adUnitId)
        return AdMobComponentViewData(adViewBuilder, adViewBuilder.getAdRequest(targetingData))
    }

    private fun createAdViewBuilder(adUnitId: String): PublisherAdViewBuilder {
        val size = AdSize.MEDIUM_RECTANGLE
        return PublisherAdViewBuilder(size, adUnitId)
    }
}
