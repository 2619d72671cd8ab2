/*
 * Converts a domain PaymentMethod into PaymentMethodViewData field by field, copying scalar values
 * unchanged. The nested Data is converted only when present. Its methods list is mapped by calling
 * map on each item again, so the conversion recurses through nested payment methods until a Data
 * or a methods list is null.
 */
package kz.albevo.payments.presentation.paymentmethods.mappers

import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData
import kz.albevo.sdk.util.Mapper

internal class PaymentMethodMapper : Mapper<PaymentMethod, PaymentMethodViewData> {

    override fun map(value: PaymentMethod): PaymentMethodViewData {
        return PaymentMethodViewData(
            type = value.type,
            name = value.name,
            label = value.label,
            tag = value.tag,
            data = value.data?.let { mapData(it) },
            isDisabled = value.isDisabled,
            isAdditional = value.isAdditional,
            info = value.info,
            price = value.price
        )
    }

    private fun mapData(value: PaymentMethod.Data): PaymentMethodViewData.Data =
        PaymentMethodViewData.Data(
            cardType = value.cardType,
            amount = value.amount,
            action = value.action,
            googleSku = value.googleSku,
            paymentUrl = value.paymentUrl,
            formUrl = value.formUrl,
            directUrl = value.directUrl,
            successUrl = value.successUrl,
            errorUrl = value.errorUrl,
            number = value.number,
            label = value.label,
            url = value.url,
            methods = value.methods?.map { mapPaymentMethod(it) }
        )

    /**
     * Routes back into map, so a method nested two levels down is converted exactly like a
     * top-level one.
     */
    private fun mapPaymentMethod(value: PaymentMethod): PaymentMethodViewData =
        map(value)
}
