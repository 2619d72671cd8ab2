/*
 * Entry point that fans events out to registered adapters; overloads take models as varargs or a
 * list, a parameter map, or a map carrying category and action.
 */
package kz.albevo.analytics.core

import kz.albevo.analytics.core.domain.model.AnalyticsModel

interface AnalyticsFacade {

    fun registerAdapters(adapters: List<AnalyticsAdapter>)

    fun sendEvent(eventName: String, vararg parameters: AnalyticsModel)

    fun sendEvent(eventName: String, parameters: List<AnalyticsModel>?)

    fun sendEvent(eventName: String, parametersMap: Map<String, Any?>?)

    fun sendEvent(map: Map<String, Any?>? = null)
}
