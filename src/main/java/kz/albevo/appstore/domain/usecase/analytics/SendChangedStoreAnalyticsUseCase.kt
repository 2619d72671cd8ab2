/*
 * Reports a change of store to analytics as one event with two named parameters, the previous
 * store and the new one.
 */
package kz.albevo.appstore.domain.usecase.analytics

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter

private const val CHANGE_STORE_TYPE_EVENT = "change_store_type"
private const val OLD_STORE_PARAMETER = "old_store"
private const val NEW_STORE_PARAMETER = "new_store"

class SendChangedStoreAnalyticsUseCase(
    private val analyticsFacade: AnalyticsFacade
) {
    /**
     * Sends both values as given and does not check that they differ.
     */
    fun execute(oldStore: String, currentStore: String) {
        val parameters = listOf(
            EventParameter(OLD_STORE_PARAMETER, oldStore),
            EventParameter(NEW_STORE_PARAMETER, currentStore)
        )

        analyticsFacade.sendEvent(CHANGE_STORE_TYPE_EVENT, parameters)
    }
}
