/*
 * Declares how a single in-app payment method entry is built from a label.
 */
package kz.albevo.payments.domain.paymentmethods

import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod

interface InAppMethodsTypeFormatter {
    fun getInAppMethod(label: String): PaymentMethod
}
