/*
 * Contract for applying a service, returning a Response with a map payload or a ResponseException.
 */
package kz.albevo.payments.servicepay.domain.repositories

import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.servicepay.data.models.ApplyServiceData
import kz.albevo.sdk.util.model.Response

interface ServicePayRepository {

    fun setService(applyServiceData: ApplyServiceData): Response<Map<Any, Any>, ResponseException>
}
