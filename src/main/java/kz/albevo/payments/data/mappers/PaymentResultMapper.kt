/*
 * Converts a deserialized API payment result into the domain PaymentResult by translating its
 * status and copying its nested data block, with both left null when the API omits them.
 */
package kz.albevo.payments.data.mappers

import kz.albevo.payments.data.models.ApiPaymentResult
import kz.albevo.payments.data.models.ApiPaymentResultStatus
import kz.albevo.payments.domain.models.PaymentResult
import kz.albevo.payments.domain.models.PaymentResultStatus
import kz.albevo.sdk.util.Mapper

internal class PaymentResultMapper : Mapper<ApiPaymentResult, PaymentResult> {

    /**
     * Each helper runs only through let on a non-null field, so an API result with neither field
     * maps to PaymentResult with null status and null data.
     */
    override fun map(value: ApiPaymentResult): PaymentResult {
        return PaymentResult(
            status = value.status?.let { mapStatus(value = it) },
            data = value.data?.let { mapData(value = it) },
        )
    }

    private fun mapStatus(value: ApiPaymentResultStatus): PaymentResultStatus {
        // Each API status maps to its same-named domain status; with no else branch, a new API
        // status needs its own branch here before this compiles.
        return when (value) {
            ApiPaymentResultStatus.SUCCESS -> PaymentResultStatus.SUCCESS
            ApiPaymentResultStatus.SERVER_ERROR -> PaymentResultStatus.SERVER_ERROR
            ApiPaymentResultStatus.PROVIDER_ERROR -> PaymentResultStatus.PROVIDER_ERROR
        }
    }

    /**
     * The redirect URL and message are copied unchanged, with no checks.
     */
    private fun mapData(value: ApiPaymentResult.Data): PaymentResult.Data {
        return PaymentResult.Data(
            redirectUrl = value.redirectUrl,
            message = value.message
        )
    }
}
