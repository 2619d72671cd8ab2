package kz.dalbebex.accountverification.analytics

import kz.albevo.analytics.core.AnalyticsFacade

private const val CATEGORY = "category"
private const val ACTION = "action"
private const val SOURCE = "source"
private const val CONTRACT_ID = "contract_id"
private const val ERROR_TEXT = "error_text"
private const val ACCOUNT_VERIFICATION_CATEGORY = "account_verification"

/**
 * Sends the account verification analytics events. Each event is a category/action map, so the
 * facade names it "account_verification_<action>".
 */
class AccountVerificationEventHandler(
    private val analyticsFacade: AnalyticsFacade
) {

    /** The user opened the page that explains verification, from [source]. */
    fun sendInfoClickEvent(source: String) {
        analyticsFacade.sendEvent(event("info_click") + (SOURCE to source))
    }

    /** The user chose to verify the account, from [source]. */
    fun sendConfirmClickEvent(source: String) {
        analyticsFacade.sendEvent(event("confirm_click") + (SOURCE to source))
    }

    /** The form asked the user to confirm the phone number by SMS code first. */
    fun sendPhoneCodeEvent() {
        analyticsFacade.sendEvent(event("phone_code"))
    }

    fun sendConfirmSuccessEvent(contractId: String) {
        analyticsFacade.sendEvent(event("confirm_success") + (CONTRACT_ID to contractId))
    }

    fun sendConfirmErrorEvent(errorText: String) {
        analyticsFacade.sendEvent(event("confirm_error") + (ERROR_TEXT to errorText))
    }

    /** The event the SMS screen sends when the user asks for the code again. */
    fun getResendCodeEvent(): Map<String, String> = event("phone_code_resend")

    /** The event the SMS screen sends, with the error text added, when the phone is refused. */
    fun getPhoneErrorEvent(): Map<String, String> = event("phone_error")

    private fun event(action: String): Map<String, String> =
        mapOf(CATEGORY to ACCOUNT_VERIFICATION_CATEGORY, ACTION to action)
}
