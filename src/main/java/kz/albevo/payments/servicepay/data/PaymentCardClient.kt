/*
 * Contract for building a payment network service bound to a base host.
 */
package kz.albevo.payments.servicepay.data

interface PaymentCardClient {
    fun createService(host: String): PaymentNetworkDataSource
}
