/*
 * Reports safety-check progress as analytics events, tagging each with a source of auth, SMS
 * confirmation or change password. The public per-context methods only fix the source and delegate
 * to sendStartSafetyEvent or sendServerResponseSuccessSafetyEvent, which choose the event name
 * from the safety type: a hidden check maps to integrity events and reCAPTCHA maps to recaptcha
 * events. An empty token sends no event. The client-side response-success event exists only for
 * hidden checks in the auth context.
 */
package kz.albevo.authentication.analytics

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.authentication.domain.model.SafetyTokenData
import kz.albevo.authentication.domain.model.SafetyType

internal class AuthSafetyAnalyticsFacade(private val analyticsFacade: AnalyticsFacade) {

    fun sendStartSafetyInAuthEvent(safetyType: SafetyType) {
        sendStartSafetyEvent(safetyType, AUTH_SOURCE_VALUE)
    }

    fun sendStartSafetyInSmsConfirmEvent(safetyType: SafetyType) {
        sendStartSafetyEvent(safetyType, SMS_CONFIRMATION_SOURCE_VALUE)
    }

    fun sendStartSafetyInChangePasswordEvent(safetyType: SafetyType) {
        sendStartSafetyEvent(safetyType, CHANGE_PASSWORD_SOURCE_VALUE)
    }

    /**
     * Only a hidden-check token sends an event here, always with source "auth"; reCAPTCHA and
     * empty tokens are ignored.
     */
    fun sendResponseSuccessSafetyInAuthEvent(safetyToken: SafetyTokenData) {
        when (safetyToken) {
            is SafetyTokenData.HiddenCheck -> {
                analyticsFacade.sendEvent(
                    INTEGRITY_RESPONSE_SUCCESS_EVENT,
                    EventParameter(SOURCE_KEY, AUTH_SOURCE_VALUE)
                )
            }
            is SafetyTokenData.Recaptcha,
            is SafetyTokenData.Empty -> Unit
        }
    }

    fun sendServerResponseSuccessSafetyInAuthEvent(safetyToken: SafetyTokenData) {
        sendServerResponseSuccessSafetyEvent(safetyToken, AUTH_SOURCE_VALUE)
    }


    fun sendServerResponseSuccessSafetyInSmsConfirmEvent(safetyToken: SafetyTokenData) {
        sendServerResponseSuccessSafetyEvent(safetyToken, SMS_CONFIRMATION_SOURCE_VALUE)
    }

    fun sendServerResponseSuccessSafetyInChangePasswordEvent(safetyToken: SafetyTokenData) {
        sendServerResponseSuccessSafetyEvent(safetyToken, CHANGE_PASSWORD_SOURCE_VALUE)
    }

    /**
     * The when is an exhaustive expression over SafetyType, so a new safety type will not compile
     * until it gets an event name here.
     */
    fun sendStartSafetyEvent(safetyType: SafetyType, source: String) {
        val event = when (safetyType) {
            SafetyType.HiddenCheck -> {
                INTEGRITY_START_EVENT
            }
            SafetyType.Recaptcha -> {
                RECAPTCHA_START_EVENT
            }
        }
        analyticsFacade.sendEvent(
            event,
            EventParameter(SOURCE_KEY, source)
        )
    }

    /**
     * An empty token returns before anything is sent; for example (Recaptcha, "sms_confirmation")
     * sends recaptcha_server_response_success with source sms_confirmation.
     */
    fun sendServerResponseSuccessSafetyEvent(safetyToken: SafetyTokenData, source: String) {
        val event = when (safetyToken) {
            is SafetyTokenData.HiddenCheck -> {
                INTEGRITY_SERVER_RESPONSE_SUCCESS_EVENT
            }
            is SafetyTokenData.Recaptcha -> {
                RECAPTCHA_SERVER_RESPONSE_SUCCESS_EVENT
            }
            is SafetyTokenData.Empty -> return
        }
        analyticsFacade.sendEvent(
            event,
            EventParameter(SOURCE_KEY, source)
        )
    }
}

private const val INTEGRITY_SERVER_RESPONSE_SUCCESS_EVENT =
    "integrity_server_response_success"

private const val INTEGRITY_RESPONSE_SUCCESS_EVENT = "integrity_response_success"

private const val INTEGRITY_START_EVENT = "integrity_start"

private const val RECAPTCHA_START_EVENT = "recaptcha_start"

private const val RECAPTCHA_SERVER_RESPONSE_SUCCESS_EVENT =
    "recaptcha_server_response_success"

private const val SOURCE_KEY = "source"

private const val AUTH_SOURCE_VALUE = "auth"

private const val SMS_CONFIRMATION_SOURCE_VALUE = "sms_confirmation"

private const val CHANGE_PASSWORD_SOURCE_VALUE = "change_password"
