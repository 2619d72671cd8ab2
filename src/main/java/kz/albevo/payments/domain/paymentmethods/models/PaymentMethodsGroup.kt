/*
 * One group of methods; label and info may be null, but the method list may not.
 */
package kz.albevo.payments.domain.paymentmethods.models

data class PaymentMethodsGroup(
    val label: String?,
    val info: String?,
    val methods: List<PaymentMethod>
)
