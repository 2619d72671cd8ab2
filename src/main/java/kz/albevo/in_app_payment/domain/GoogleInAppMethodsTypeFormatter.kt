package kz.albevo.in_app_payment.domain

import kz.albevo.payments.domain.paymentmethods.InAppMethodsTypeFormatter
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod

class GoogleInAppMethodsTypeFormatter : InAppMethodsTypeFormatter {

    override fun getInAppMethod(label: String): PaymentMethod {
        // The same constant serves as both name and type, so every in-app method built here is
        // indistinguishable except by its label.
        val type = "in-app-methods"
        return PaymentMethod(
            type = type,
            name = type,
            label = label
        )
    }
}
