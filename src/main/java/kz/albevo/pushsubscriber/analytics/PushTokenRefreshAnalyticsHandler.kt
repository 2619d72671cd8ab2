/*
 * Reports the three stages of saving a push token (attempt, success and failure) as named events
 * through the injected AnalyticsFacade; each method sends one fixed event name and keeps no state.
 */
package kz.albevo.pushsubscriber.analytics

import kz.albevo.analytics.core.AnalyticsFacade

private const val PUSH_SAVE_TOKEN_ATTEMPT = "push_save_token_attempt"
private const val PUSH_SAVE_TOKEN_SUCCESS = "push_save_token_success"
private const val PUSH_SAVE_TOKEN_FAILURE = "push_save_token_failure"

internal class PushTokenRefreshAnalyticsHandler(
    private val analyticsFacade: AnalyticsFacade,
) {

    fun sendSaveTokenAttemptEvent() {
        analyticsFacade.sendEvent(PUSH_SAVE_TOKEN_ATTEMPT)
    }

    fun sendSaveTokenSuccessEvent() {
        analyticsFacade.sendEvent(PUSH_SAVE_TOKEN_SUCCESS)
    }

    fun sendSaveTokenFailureEvent() {
        analyticsFacade.sendEvent(PUSH_SAVE_TOKEN_FAILURE)
    }

}
