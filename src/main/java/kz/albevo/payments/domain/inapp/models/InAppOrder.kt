/*
 * Pairs an order identifier with its payload, compared by value.
 */
package kz.albevo.payments.domain.inapp.models

data class InAppOrder(
    val orderId: String,
    val payload: String,
)
