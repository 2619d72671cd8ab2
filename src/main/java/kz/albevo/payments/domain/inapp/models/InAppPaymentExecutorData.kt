/*
 * Carries the inputs for a single payment execution. Only paymentUrl, productId and
 * shouldSendAnalytics have defaults, and analytics stay on unless disabled.
 */
package kz.albevo.payments.domain.inapp.models

data class InAppPaymentExecutorData(
    val paymentUrl: String? = null,
    val productId: String? = null,
    val skuKey: String?,
    val serverKey: String?,
    val amount: String?,
    val action: String?,
    val shouldSendAnalytics: Boolean = true
)
