/*
 * Callback interface with one method for a click on choosing a payment method.
 */
package kz.albevo.payments.presentation

interface BalanceFillListener {

    fun onChoosePaymentMethodClicked()
}
