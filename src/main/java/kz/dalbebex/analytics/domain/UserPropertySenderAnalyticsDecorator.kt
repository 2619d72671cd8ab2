/*
 * Wraps an AnalyticsFacade so that every sendEvent overload forwards the event and then triggers
 * sendUserProperty. All other facade members are delegated unchanged through Kotlin's by
 * delegation.
 */
package kz.dalbebex.analytics.domain

import kz.albevo.analytics.core.AnalyticsAdapter
import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.AnalyticsModel

class UserPropertySenderAnalyticsDecorator(
    private val analyticsFacade: AnalyticsFacade,
    private val userPropertySender: UserPropertySender
) : AnalyticsFacade by analyticsFacade {
    /**
     * The returned Job is not awaited, so the property update runs independently of the event. If
     * the wrapped sendEvent throws, no update is started.
     */
    override fun sendEvent(eventName: String, parameters: List<AnalyticsModel>?) {
        analyticsFacade.sendEvent(eventName, parameters)
        userPropertySender.sendUserProperty()
    }

    override fun sendEvent(eventName: String, vararg parameters: AnalyticsModel) {
        analyticsFacade.sendEvent(eventName, *parameters)
        userPropertySender.sendUserProperty()
    }

    override fun sendEvent(map: Map<String, Any?>?) {
        analyticsFacade.sendEvent(map)
        userPropertySender.sendUserProperty()
    }

    override fun sendEvent(eventName: String, parametersMap: Map<String, Any?>?) {
        analyticsFacade.sendEvent(eventName, parametersMap)
        userPropertySender.sendUserProperty()
    }
}
