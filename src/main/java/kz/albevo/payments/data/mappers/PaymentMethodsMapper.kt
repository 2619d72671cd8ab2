/*
 * Converts the grouped API payment methods into domain groups, passing each method to a
 * PaymentMethodMapper that can be replaced through the constructor. The primary and in-app groups
 * are mapped with the additional flag set to false, and the additional group with true. Absent
 * groups stay null. Methods nested inside any method's data are flagged as additional regardless
 * of their group.
 */
package kz.albevo.payments.data.mappers

import kz.albevo.payments.data.models.ApiPaymentMethod
import kz.albevo.payments.data.models.ApiPaymentMethods
import kz.albevo.payments.data.models.ApiPaymentMethodsGroup
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethods
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethodsGroup
import kz.albevo.sdk.util.Mapper

/**
 * Мапит значения [ApiPaymentMethods] в объекты [PaymentMethods].
 */
internal class PaymentMethodsMapper(
    private val paymentMethodMapper: PaymentMethodMapper = PaymentMethodMapper()
) : Mapper<ApiPaymentMethods, PaymentMethods> {

    /**
     * Мапит значения [value] в объект [PaymentMethods].
     *
     * @param value значения для маппинга.
     *
     * @return замапленные значения в формате [PaymentMethods].
     */
    override fun map(value: ApiPaymentMethods): PaymentMethods {
        // Example: a primary group with two methods gives two PaymentMethod entries with
        // isAdditionalMethod false, while the same two methods under additional get true.
        return PaymentMethods(
            primary = value.primary?.let { mapPaymentMethodsGroup(it, isAdditionalMethods = false) },
            inApp = value.inApp?.let { mapPaymentMethodsGroup(it, isAdditionalMethods = false) },
            additional = value.additional?.let { mapPaymentMethodsGroup(it, isAdditionalMethods = true) }
        )
    }

    private fun mapPaymentMethodsGroup(
        value: ApiPaymentMethodsGroup,
        isAdditionalMethods: Boolean
    ): PaymentMethodsGroup {
        // Label and info are copied, and methods keep their API order.
        return PaymentMethodsGroup(
            label = value.label,
            info = value.info,
            methods = value.methods.map { mapPaymentMethod(it, isAdditionalMethods) }
        )
    }

    private fun mapPaymentMethod(
        value: ApiPaymentMethod,
        isAdditionalMethod: Boolean
    ): PaymentMethod {
        return paymentMethodMapper.map(value, isAdditionalMethod)
    }
}
