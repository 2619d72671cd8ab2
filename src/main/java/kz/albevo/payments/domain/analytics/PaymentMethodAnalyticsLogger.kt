package kz.albevo.payments.domain.analytics

interface PaymentMethodAnalyticsLogger {
    /**
     * serviceName is non-null here, though the analytics model accepts a null service.
     */
    fun sendKaspiPaymentMethodOpenEvent(
        isKaspiAppInstalled: Boolean,
        amount: Long?,
        serviceName: String
    )
}
