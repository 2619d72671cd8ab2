/*
 * Runs a block of card payment steps on a new CardPaymentViewHelper and returns it.
 */
package kz.albevo.kolespresso.testHelpers.payment.viewhelpers

fun cardPaymentsWebScreen(func: CardPaymentViewHelper.() -> Unit) = CardPaymentViewHelper().apply {
    func()
}
