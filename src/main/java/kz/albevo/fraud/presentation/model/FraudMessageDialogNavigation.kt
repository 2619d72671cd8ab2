/*
 * Lists the navigation events that the fraud dialog's view model emits for its fragment to carry
 * out.
 */
package kz.albevo.fraud.presentation.model

sealed class FraudMessageDialogNavigation {
    object CloseDialog : FraudMessageDialogNavigation()
    object OpenMoreInfo : FraudMessageDialogNavigation()
    data class OpenDialer(val phone: String) : FraudMessageDialogNavigation()
}
