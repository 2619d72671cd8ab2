/*
 * Declares a model that can produce its event parameters asynchronously.
 */
package kz.albevo.analytics.core.domain.model

interface AnalyticsModel {
    suspend fun getParameters(): List<EventParameter>
}
