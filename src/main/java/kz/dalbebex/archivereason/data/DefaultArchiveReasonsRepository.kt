/*
 * Fetches an advert's archive reasons by running the Retrofit call through executeSafely. A
 * successful reply is mapped to domain objects, and errors are passed through unchanged.
 */
package kz.dalbebex.archivereason.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.archivereason.domain.ArchiveReasonsRepository
import kz.dalbebex.archivereason.domain.model.ArchiveReasonsCommon
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

class DefaultArchiveReasonsRepository(
        private val archiveReasonsDataSource: ArchiveReasonsNetworkDataSource,
        private val archiveReasonsMapper: ArchiveReasonsMapper,
        private val exceptionFactory: AbstractExceptionFactory
) : ArchiveReasonsRepository {

    override fun getArchiveReasons(
            advertId: String
    ): Response<ArchiveReasonsCommon, Exception> {
        // A fresh Call is created for each request, since a Retrofit Call can be executed only
        // once.
        val operation = archiveReasonsDataSource.getArchiveReasons(advertId)
        // executeSafely uses exceptionFactory to wrap the outcome as Success or Error, and this
        // when covers exactly those two cases.
        return when (val response = operation.executeSafely(exceptionFactory)) {
            is Response.Success -> Response.Success(
                    archiveReasonsMapper.map(response.result)
            )
            is Response.Error -> Response.Error(response.error)
        }
    }
}
