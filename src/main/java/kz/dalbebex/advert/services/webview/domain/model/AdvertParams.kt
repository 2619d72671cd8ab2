/*
 * Groups six optional analytics values for an advert; each defaults to null, so callers set only
 * those they have.
 */
package kz.dalbebex.advert.services.webview.domain.model

import kz.albevo.analytics.core.domain.model.AnalyticsModel

data class AdvertParams(
    val eventOrigin: AnalyticsModel? = null,
    val photoCount: AnalyticsModel? = null,
    val advertId: AnalyticsModel? = null,
    val geoId: AnalyticsModel? = null,
    val categoryId: AnalyticsModel? = null,
    val advertPhotoCount: AnalyticsModel? = null
)
