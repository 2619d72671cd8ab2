/*
 * Possible payment outcomes: success, or a failure attributed to the server or to the provider.
 */
package kz.albevo.payments.domain.models

enum class PaymentResultStatus {
    SUCCESS,
    SERVER_ERROR,
    PROVIDER_ERROR
}
