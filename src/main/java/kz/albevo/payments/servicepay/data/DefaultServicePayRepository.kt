/*
 * Passes apply-service requests straight to the data source and returns its success or error
 * result unchanged.
 */
package kz.albevo.payments.servicepay.data

import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.servicepay.data.models.ApplyServiceData
import kz.albevo.payments.servicepay.domain.repositories.ServicePayRepository
import kz.albevo.sdk.util.model.Response

class DefaultServicePayRepository(
    private val servicePayDataSource: ServicePayDataSource,
) : ServicePayRepository {

    /**
     * No mapping or caching happens here, and the call blocks for as long as the data source's
     * synchronous request takes.
     */
    override fun setService(applyServiceData: ApplyServiceData): Response<Map<Any, Any>, ResponseException> {
        return servicePayDataSource.setService(applyService = applyServiceData)
    }
}
