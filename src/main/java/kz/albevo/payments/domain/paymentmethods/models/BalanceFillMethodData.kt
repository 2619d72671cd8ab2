/*
 * Carries a payment amount, advert id and methods list type, each with a default.
 */
package kz.albevo.payments.domain.paymentmethods.models

data class BalanceFillMethodData(
    val paymentAmount: Long = 0L,
    val advertId: Long = -1L,
    val paymentMethodsListType: String = "primary-methods"
)
