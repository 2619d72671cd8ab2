/*
 * Adapts the fetcher's entries into RemoteConfigData pairs of key and value, wrapped in
 * Response.Success; no failure Response is built here, so an exception thrown by getAll reaches
 * the caller.
 */
package kz.dalbebex.remote

import kz.albevo.devoptions.remoteconfig.domain.RemoteConfigData
import kz.albevo.devoptions.remoteconfig.domain.RemoteConfigValuesRepository
import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.model.Response

class DalbebexRemoteConfigValuesRepository(
    private val fetcher: Fetcher
) : RemoteConfigValuesRepository {

    override fun getRemoteConfigValues(): Response<List<RemoteConfigData>, Exception> {
        return Response.Success(
            fetcher.getAll().map {
                RemoteConfigData(
                    it.key,
                    it.value
                )
            }
        )
    }
}
