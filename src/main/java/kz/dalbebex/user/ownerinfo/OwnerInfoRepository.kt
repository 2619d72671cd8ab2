/*
 * Loads one user or a batch of users from the API and turns each into OwnerInfo wrapped in
 * Response. Both methods take the same two steps. An IOException from the call becomes a
 * NetworkError, and a RetrofitError raised while reading the body is returned as the error.
 */
package kz.dalbebex.user.ownerinfo

import java.io.IOException
import kz.albevo.sdk.util.model.Response
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.cabinet.data.mappers.OwnerInfoMapper
import kz.dalbebex.network.exception.NetworkError
import kz.dalbebex.network.exception.RetrofitError
import kz.dalbebex.network.exception.getBodyOrThrow
import kz.dalbebex.objects.OwnerInfo
import kz.dalbebex.user.DalbebexApiUser

class OwnerInfoRepository(
        private val dalbebexApi: DalbebexApi,
        private val ownerInfoMapper: OwnerInfoMapper
) {
    fun getOwnerInfoById(userId: Long): Response<OwnerInfo, RetrofitError> {
        val response: retrofit2.Response<DalbebexApiUser>? = try {
            // execute() blocks the calling thread until the response arrives.
            dalbebexApi.getUserById(userId).execute()
        } catch (e: IOException) {
            return Response.Error(NetworkError(e))
        }
        return try {
            // Only RetrofitError is caught here, so a null body hitting the !! assertion or an
            // exception from the mapper propagates to the caller.
            Response.Success(ownerInfoMapper.map(response!!.getBodyOrThrow()!!))
        } catch (e: RetrofitError) {
            Response.Error(e)
        }
    }

    fun getOwnerInfoByIds(userIds: List<String>): Response<List<OwnerInfo>, RetrofitError> {
        val response: retrofit2.Response<List<DalbebexApiUser>>? = try {
            dalbebexApi.getOwnerInfoByIds(userIds).execute()
        } catch (e: IOException) {
            return Response.Error(NetworkError(e))
        }
        return try {
            Response.Success(response!!.getBodyOrThrow()!!.map { ownerInfoMapper.map(it) })
        } catch (e: RetrofitError) {
            Response.Error(e)
        }
    }
}
