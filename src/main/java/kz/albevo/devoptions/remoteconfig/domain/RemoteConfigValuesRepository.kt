/*
 * Contract for loading remote config entries, giving either their list or an Exception.
 */
package kz.albevo.devoptions.remoteconfig.domain

import kz.albevo.sdk.util.model.Response

interface RemoteConfigValuesRepository {
    fun getRemoteConfigValues(): Response<List<RemoteConfigData>, Exception>
}
