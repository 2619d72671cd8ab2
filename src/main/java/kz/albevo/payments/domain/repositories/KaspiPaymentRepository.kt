/*
 * Declares one call returning string-keyed payment data from a request URL, with Exception errors.
 */
package kz.albevo.payments.domain.repositories

import kz.albevo.sdk.util.model.Response

interface KaspiPaymentRepository {

    fun getKaspiPaymentData(kaspiPaymentRequestUrl: String): Response<Map<String, Any>, Exception>
}
