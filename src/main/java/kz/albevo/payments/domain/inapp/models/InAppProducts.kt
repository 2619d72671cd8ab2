/*
 * Exposes the two balance top-up products that each implementation must supply.
 */
package kz.albevo.payments.domain.inapp.models

interface InAppProducts {
    val balance1000: InAppProduct
    val balance500: InAppProduct
}
