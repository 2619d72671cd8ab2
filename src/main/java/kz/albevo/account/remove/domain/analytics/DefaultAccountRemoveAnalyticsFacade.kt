/*
 * Sends the account removal analytics events by passing a fixed event name to the shared
 * AnalyticsFacade, with one name for each method. No parameters go with the events.
 */
package kz.albevo.account.remove.domain.analytics

import kz.albevo.analytics.core.AnalyticsFacade

/**
 * These names are the identifiers the analytics backend receives, so changing one splits that
 * event's history under two names.
 */
private const val ACCOUNT_REMOVE_CLICK = "account_remove_click"

private const val ACCOUNT_REMOVE_WARNING_CLICK = "account_remove_warning_click"

private const val ACCOUNT_REMOVE_CONFIRM_CLICK = "account_remove_confirm_click"

private const val ACCOUNT_REMOVE_SUCCESS = "account_remove_success"

class DefaultAccountRemoveAnalyticsFacade(
    private val analyticsFacade: AnalyticsFacade
) : AccountRemoveAnalyticsFacade {

    override fun sendAccountRemoveClickEvent() {
        analyticsFacade.sendEvent(ACCOUNT_REMOVE_CLICK)
    }

    override fun sendAccountRemoveWarningClickEvent() {
        analyticsFacade.sendEvent(ACCOUNT_REMOVE_WARNING_CLICK)
    }

    override fun sendAccountRemoveConfirmClickEvent() {
        analyticsFacade.sendEvent(ACCOUNT_REMOVE_CONFIRM_CLICK)
    }

    override fun sendAccountRemoveSuccessEvent() {
        analyticsFacade.sendEvent(ACCOUNT_REMOVE_SUCCESS)
    }
}
