/*
 * Implements the badge repository over the Retrofit data source. Each method runs its call through
 * executeSafely with the exception factory, then converts the result. A counter response is mapped
 * to the domain badge. A delete response is a success only when the server's reply reports ok;
 * otherwise it becomes an error carrying the reply's error text. Errors from executeSafely are
 * passed on unchanged.
 */
package kz.dalbebex.cabinet.badges.data

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.response.DalbebexResponse
import kz.dalbebex.cabinet.badges.data.model.ApiCabinetAdvertBadge
import kz.dalbebex.cabinet.badges.domain.CabinetBadgeRepository
import kz.dalbebex.cabinet.badges.domain.model.CabinetAdvertBadge
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

internal class DefaultCabinetBadgeRepository(
    private val cabinetBadgeDataSource: CabinetBadgeDataSource,
    private val badgeMapper: CabinetAdvertBadgeMapper = CabinetAdvertBadgeMapper(),
    private val exceptionFactory: AbstractExceptionFactory,
): CabinetBadgeRepository {

    override fun getUserAdvertBadge(): Response<CabinetAdvertBadge, Exception> {
        val response = executeSafely(cabinetBadgeDataSource.getBadgeCount(), exceptionFactory)

        return when(response) {
            is Response.Success -> Response.Success(badgeMapper.map(response.result))
            is Response.Error -> Response.Error(response.error)
        }
    }

    override fun deleteBadgeForStorage(storageName: String): Response<Unit, Exception> {
        val response = executeSafely(
            cabinetBadgeDataSource.deleteBadgeForStorage(storageName),
            exceptionFactory
        )

        return when(response) {
            is Response.Success -> parseDeleteBadgeResponse(response.result)
            is Response.Error -> Response.Error(response.error)
        }
    }

    /**
     * A delete can be a Success at the transport level and still fail here when isOk() is false,
     * so callers handle both kinds of failure through the same Error path.
     */
    private fun parseDeleteBadgeResponse(dalbebexResponse: DalbebexResponse): Response<Unit, Exception> {
        return if(dalbebexResponse.isOk()) {
            Response.Success(Unit)
        } else {
            Response.Error(Exception(dalbebexResponse.error()))
        }
    }
}
