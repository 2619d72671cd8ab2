/*
 * Contract for logging a BFF action's analytics data under its identifier.
 */
package kz.dalbebex.bff.action.advert

import kz.albevo.bff.utilities.BffIdentifier

interface AdvertDetailsBffAnalyticsLogger {

    fun logAction(loggingData: Map<String, Any?>, identifier: BffIdentifier)
}
