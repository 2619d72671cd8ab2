/*
 * Fetches cabinet data for a signed-in user from two APIs: user info comes from the BFF API and
 * contracts info from the app API. Each call runs through executeSafely and is then mapped. The
 * methods return different result types. getUserInfo converts into the app's own Response and logs
 * failures. getContractsInfo keeps the SDK Response and forwards errors as they are.
 */
package kz.dalbebex.cabinet.data.repositories

import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.Mapper
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.api.response.Response
import kz.dalbebex.cabinet.data.mappers.ContractsInfoMapper
import kz.dalbebex.cabinet.data.mappers.UserViewInfoMapper
import kz.dalbebex.cabinet.data.model.UserInfoResponse
import kz.dalbebex.cabinet.domain.model.ContractsInfo
import kz.dalbebex.cabinet.domain.repositories.CabinetAuthorizedRepository
import kz.dalbebex.cabinet.presentation.model.UserViewInfo
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory

private val TAG = Logger.makeLogTag("DefaultCabinetAuthorizedRepository")

/**
 * Implementation of [CabinetAuthorizedRepository].
 */
internal class DefaultCabinetAuthorizedRepository(
    private val appApi: AppApi,
    private val bffApi: BffApi,
    private val exceptionFactory: AbstractExceptionFactory,
    private val userViewInfoMapper: Mapper<in UserInfoResponse, UserViewInfo> =
        UserViewInfoMapper(),
    private val contractsInfoMapper: ContractsInfoMapper
) : CabinetAuthorizedRepository {

    override fun getUserInfo(): Response<UserViewInfo> {
        val response = bffApi.getUserInfo().executeSafely(exceptionFactory)

        return when (response) {
            is kz.albevo.sdk.util.model.Response.Success -> {
                Response(userViewInfoMapper.map(response.result))
            }

            is kz.albevo.sdk.util.model.Response.Error -> {
                // The error is logged with its localized message under this class's tag before it
                // is wrapped. Both casts require the error to be an Exception.
                Logger.e(TAG, (response.error as Exception).localizedMessage, response.error as Throwable)
                Response(response.error as Throwable)
            }
        }
    }

    override fun getContractsInfo(): kz.albevo.sdk.util.model.Response<ContractsInfo, Exception> {
        val response = appApi.getContractsInfo().executeSafely(exceptionFactory)

        return when (response) {
            is kz.albevo.sdk.util.model.Response.Success -> {
                val result = contractsInfoMapper.map((response.result))
                kz.albevo.sdk.util.model.Response.Success(result)
            }

            is kz.albevo.sdk.util.model.Response.Error -> {
                // The Error is returned unchanged because it already carries the Exception error
                // type this method declares. Only the Success branch needs a new value, holding
                // the mapped ContractsInfo.
                response
            }
        }
    }
}
