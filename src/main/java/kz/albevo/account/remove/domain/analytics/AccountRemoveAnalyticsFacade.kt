/*
 * Contract for the four analytics events sent during the account removal flow.
 */
package kz.albevo.account.remove.domain.analytics

interface AccountRemoveAnalyticsFacade {

    fun sendAccountRemoveClickEvent()
    fun sendAccountRemoveConfirmClickEvent()
    fun sendAccountRemoveSuccessEvent()
    fun sendAccountRemoveWarningClickEvent()
}
