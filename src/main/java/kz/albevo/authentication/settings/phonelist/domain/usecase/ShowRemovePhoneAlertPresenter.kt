/*
 * Chooses between a special alert for the "last one" case and a regular alert showing the
 * formatted number.
 */
package kz.albevo.authentication.settings.phonelist.domain.usecase

internal interface ShowRemovePhoneAlertPresenter {
    fun onShowRemovePhoneAlertForLastOne()

    fun onShowRemovePhoneAlert(phone: String)
}
