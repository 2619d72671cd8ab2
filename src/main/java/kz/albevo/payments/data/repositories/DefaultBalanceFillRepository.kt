/*
 * Loads the balance fill screen data and keeps the mapped result in memory for the life of this
 * instance. The first call makes a blocking Retrofit request, maps the body with
 * BalanceFillScreenDataMapper and stores it. Later calls return the stored value without any
 * network access. Failures are not stored, so the next call tries the request again.
 */
package kz.albevo.payments.data.repositories

import kz.albevo.payments.data.mappers.BalanceFillScreenDataMapper
import kz.albevo.payments.data.models.ApiBalanceFillScreenData
import kz.albevo.payments.data.network.BalanceFillNetworkDataSource
import kz.albevo.payments.domain.errors.NetworkFailureExceptionFactory
import kz.albevo.payments.domain.models.Response
import kz.albevo.payments.domain.models.balancefillscreen.BalanceFillScreenData
import kz.albevo.payments.domain.repositories.BalanceFillRepository
import kz.albevo.sdk.util.Logger
import java.io.IOException

internal class DefaultBalanceFillRepository(
    private val balanceFillNetworkDataSource: BalanceFillNetworkDataSource,
    private val failureExceptionFactory: NetworkFailureExceptionFactory
) : BalanceFillRepository {

    /**
     * Set only after a successful mapping. Nothing clears it, so the data stays fixed after the
     * first success.
     */
    private var balanceFillScreenData: BalanceFillScreenData? = null

    override fun getBalanceFillScreenData(): Response<BalanceFillScreenData> {
        val savedBalanceFillScreenData = balanceFillScreenData
        if (savedBalanceFillScreenData != null) {
            return Response.Success(savedBalanceFillScreenData)
        }

        val response: retrofit2.Response<ApiBalanceFillScreenData>

        try {
            response = balanceFillNetworkDataSource.getBalanceFillScreenData().execute()
        } catch (e: IOException) {
            Logger.d(TAG, e.localizedMessage, e)
            return Response.Error(failureExceptionFactory.createException())
        }

        if (!response.isSuccessful) {
            // Error text comes from the raw error body when there is one, otherwise from the HTTP
            // status message.
            val errorText = if (response.errorBody() != null) {
                response.errorBody()!!.string()
            } else {
                response.message()
            }
            val exception = failureExceptionFactory.createException(response.code(), errorText)
            return Response.Error(exception)
        }

        val body = response.body()

        // A 2xx reply without a body counts as a generic failure and is not cached.
        if (body == null) {
            return Response.Error(failureExceptionFactory.createException())
        }

        val screenData = BalanceFillScreenDataMapper().map(body)
        balanceFillScreenData = screenData

        return Response.Success(screenData)
    }

}

private val TAG = Logger.makeLogTag(DefaultBalanceFillRepository::class.java.simpleName)
