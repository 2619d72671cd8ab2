/*
 * Tracks the delete-phone confirmation dialog. Showing the dialog sends view_setting_confirmation
 * with kind delete_phone, and the user's answer sends click_setting_confirmation with choice yes
 * or no plus the same kind. The three public methods differ only in the values they pass to the
 * two private senders.
 */
package kz.albevo.authentication.analytics

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter

class PhoneSettingsAnalyticsFacade(private val analyticsFacade: AnalyticsFacade) {

    fun sendDeleteClickedEvent() {
        sendViewSettingConfirmEventWith(DELETE_PHONE_VALUE)
    }

    fun sendDeleteConfirmedEvent() {
        sendClickSettingConfirmationEventWith(CHOICE_YES_VALUE, DELETE_PHONE_VALUE)
    }

    fun sendDeleteCanceledEvent() {
        sendClickSettingConfirmationEventWith(CHOICE_NO_VALUE, DELETE_PHONE_VALUE)
    }

    private fun sendViewSettingConfirmEventWith(kind: String) {
        analyticsFacade.sendEvent(
            VIEW_SETTING_CONFIRMATION_EVENT,
            EventParameter(KIND_PARAM_KEY, kind)
        )
    }

    /**
     * Both parameters are always sent, choice first and then kind; for example, a cancel sends
     * choice "no" with kind "delete_phone".
     */
    private fun sendClickSettingConfirmationEventWith(choice: String, kind: String) {
        analyticsFacade.sendEvent(
            CLICK_SETTING_CONFIRMATION_EVENT,
            EventParameter(CHOICE_PARAM_KEY, choice),
            EventParameter(KIND_PARAM_KEY, kind)
        )
    }
}

private const val VIEW_SETTING_CONFIRMATION_EVENT = "view_setting_confirmation"

private const val DELETE_PHONE_VALUE = "delete_phone"

private const val KIND_PARAM_KEY = "kind"

private const val CLICK_SETTING_CONFIRMATION_EVENT = "click_setting_confirmation"

private const val CHOICE_YES_VALUE = "yes"

private const val CHOICE_NO_VALUE = "no"

private const val CHOICE_PARAM_KEY = "choice"
