/*
 * Wraps an AnalyticsFacade and forwards every member unchanged except the two sendEvent overloads.
 * Those overloads add advert_geo_id, category_id and advert_post_type, read from
 * CreateAdvertEventLogger's companion.
 */
package kz.dalbebex.advert.create.domain.analytics

import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.AnalyticsModel

internal const val DEFAULT_ADVERT_POST_TYPE = "new"

class PostAdvertCommonAnalyticsParamsSenderDecorator(
    private val analyticsFacade: AnalyticsFacade
) : AnalyticsFacade by analyticsFacade {

    /**
     * An empty vararg is rerouted through the map overload to gain the common keys; non-empty
     * parameters pass through without them.
     */
    override fun sendEvent(eventName: String, vararg parameters: AnalyticsModel) {
        if (parameters.isEmpty()) {
            sendEvent(eventName, getCommonParameters())
        } else {
            analyticsFacade.sendEvent(eventName, *parameters)
        }
    }

    override fun sendEvent(eventName: String, parametersMap: Map<String, Any?>?) {
        analyticsFacade.sendEvent(eventName, (parametersMap ?: emptyMap()).appendCommonParameters())
    }

    /**
     * putAll runs after the copy, so the common keys overwrite any caller keys of the same name.
     */
    private fun Map<String, Any?>.appendCommonParameters(): Map<String, Any?> = toMutableMap().apply {
        putAll(getCommonParameters())
    }

    private fun getCommonParameters(): Map<String, String?> = mutableMapOf<String, String?>().apply {
        put("advert_geo_id", CreateAdvertEventLogger.commonGeoId)
        put("category_id", CreateAdvertEventLogger.commonCategoryId)
        put("advert_post_type", DEFAULT_ADVERT_POST_TYPE)
    }
}
