/*
 * Archives an advert by calling the delete endpoint for live storage. Transport failures and
 * service-level rejections both come back as a single Response of Unit or Exception.
 */
package kz.dalbebex.archiveconfirmation.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.api.response.ServiceResponse
import kz.dalbebex.archiveconfirmation.domain.ArchiveAdvertRepository
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.objects.StorageId

class DefaultArchiveAdvertRepository(
    private val advertApi: AdvertApi,
    private val exceptionFactory: AbstractExceptionFactory
) : ArchiveAdvertRepository {

    override fun sendAdvertToArchive(advertId: Long, messageId: Long?): Response<Unit, Exception> {
        // A null messageId is passed through as is, and an Error from executeSafely is returned
        // unchanged.
        return advertApi.deleteAdvert(advertId.toString(), StorageId.LIVE.toString(), messageId).executeSafely(exceptionFactory)
            .let { response ->
                when (response) {
                    is Response.Success -> {
                        // The cast assumes deleteAdvert yields a ServiceResponse; any status other
                        // than ok becomes an Error built from its errorCode and error text.
                        when ((response.result as ServiceResponse).isSuccess()) {
                            true -> Response.Success(Unit)
                            false -> Response.Error(exceptionFactory.createException(response.result.errorCode, response.result.error))
                        }
                    }
                    is Response.Error -> response
                }
            }
    }
}
