/*
 * Holds the three method groups, any of which may be null.
 */
package kz.albevo.payments.domain.paymentmethods.models

data class PaymentMethods(
    val primary: PaymentMethodsGroup?,
    val inApp: PaymentMethodsGroup?,
    val additional: PaymentMethodsGroup?
)
