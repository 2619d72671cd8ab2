/*
 * Creates a PaymentApiPay service bound to the given base host URL.
 */
package kz.dalbebex.payment.api

interface PaymentCardClient {

    fun createService(host: String): PaymentApiPay

}
