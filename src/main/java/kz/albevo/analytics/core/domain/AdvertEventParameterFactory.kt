/*
 * Declares a suspending contract that turns one advert model into its list of event parameters.
 */
package kz.albevo.analytics.core.domain

import kz.albevo.analytics.core.domain.model.AdvertAnalyticsModel
import kz.albevo.analytics.core.domain.model.EventParameter

interface AdvertEventParameterFactory<Advert : AdvertAnalyticsModel> {
    suspend fun createParametersFrom(advert: Advert): List<EventParameter>
}
