/*
 * Pairs the builder that creates the ad view with the request it loads.
 */
package kz.dalbebex.advert.details.presentation.component.admob

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import kz.dalbebex.ads.PublisherAdViewBuilder

data class AdMobComponentViewData(
    val adViewBuilder: PublisherAdViewBuilder,
    val adManagerRequest: AdManagerAdRequest
)
