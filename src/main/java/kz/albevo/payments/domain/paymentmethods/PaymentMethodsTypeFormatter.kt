/*
 * Flattens the payment-method groups into two lists for display. The primary list is built in a
 * fixed order: the primary methods come first, then at most one in-app entry, then at most one
 * additional entry. The in-app and additional groups never add their own methods. Each one is
 * shown by a single entry, and only when it has at least one method. The group list instead
 * collects the nested methods of primary entries whose type is "group".
 */
package kz.albevo.payments.domain.paymentmethods

import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethods

class PaymentMethodsTypeFormatter(
    private val inAppMethodsTypeFormatter: InAppMethodsTypeFormatter
) {

    fun getPrimaryPaymentMethodsList(paymentMethods: PaymentMethods): List<PaymentMethod> {
        val primaryList: MutableList<PaymentMethod> = ArrayList()
        // A missing primary group adds nothing. The in-app and additional checks still run.
        paymentMethods.primary?.let { primary ->
            primaryList.addAll(primary.methods)
        }
        val inApp = paymentMethods.inApp
        if (inApp != null && inApp.methods.isNotEmpty()) {
            // A null label is turned into a string by `orEmpty` before it goes to the formatter.
            primaryList.add(inAppMethodsTypeFormatter.getInAppMethod(inApp.label.orEmpty()))
        }
        val additional = paymentMethods.additional
        if (additional != null && additional.methods.isNotEmpty()) {
            // A label such as "More" becomes that entry's label. A null label makes the call use
            // the default parameter.
            primaryList.add(additional.label?.let(::getAdditionalMethod) ?: getAdditionalMethod())
        }
        return primaryList
    }

    fun getGroupPaymentMethodsList(paymentMethods: PaymentMethods): List<PaymentMethod> {
        val groupMethodList: MutableList<PaymentMethod> = ArrayList()
        paymentMethods.primary?.let { primary ->
            primary.methods?.let { primaryMethods ->
                val groupMethods = primaryMethods.filter { it.type == "group" }
                groupMethods.forEach { groupMethod ->
                    groupMethod.data?.methods?.let { groupMethodList.addAll(it) }
                }
            }
        }
        return groupMethodList
    }

    /**
     * The default label applies only when called without an argument, that is when the group
     * has no label of its own.
     */
    private fun getAdditionalMethod(label: String = "Другие способы"): PaymentMethod {
        return PaymentMethod(
            type = "additional-methods",
            name = "additional-methods",
            label = label,
            data = null,
            isDisabled = false
        )
    }
}
