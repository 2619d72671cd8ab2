/*
 * Converts an API payment method into the domain model, copying its fields and recursively mapping
 * any nested data. map and mapData call each other through mapPaymentMethod, because a method's
 * data may list further methods. Every nested method is mapped with the additional flag set to
 * true, whatever the parent's flag is.
 */
package kz.albevo.payments.data.mappers

import kz.albevo.payments.data.models.ApiPaymentMethod
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod

/**
 * Мапит значения [ApiPaymentMethod] в объект [PaymentMethod].
 */
internal class PaymentMethodMapper {

    /**
     * Мапит значения [value] в объект [PaymentMethod].
     *
     * @param value значения для маппинга.
     * @param isAdditionalMethod Признак дополнительного метода оплаты.
     *
     * @return замапленные значения в формате [PaymentMethod].
     */
    fun map(value: ApiPaymentMethod, isAdditionalMethod: Boolean = false): PaymentMethod {
        // data stays null when the API sends none; otherwise its nested methods are converted as
        // well.
        return PaymentMethod(
            type = value.type,
            name = value.name,
            label = value.label,
            tag = value.tag,
            data = value.data?.let { mapData(it) },
            isDisabled = value.isDisabled,
            info = value.info,
            price = value.price,
            isAdditionalMethod = isAdditionalMethod
        )
    }

    private fun mapData(value: ApiPaymentMethod.Data): PaymentMethod.Data {
        return PaymentMethod.Data(
            cardType = value.cardType,
            amount = value.amount,
            action = value.action,
            googleSku = value.googleSku,
            paymentUrl = value.paymentUrl,
            formUrl = value.formUrl,
            successUrl = value.successUrl,
            errorUrl = value.errorUrl,
            number = value.number,
            label = value.label,
            url = value.url,
            directUrl = value.directUrl,
            methods = value.methods?.map { mapPaymentMethod(it) },
            productId = value.productId
        )
    }

    /**
     * Recursion stops only where a Data has null or empty methods, so the nesting depth follows
     * the API data.
     */
    private fun mapPaymentMethod(value: ApiPaymentMethod): PaymentMethod {
        return map(value = value, isAdditionalMethod = true)
    }
}
