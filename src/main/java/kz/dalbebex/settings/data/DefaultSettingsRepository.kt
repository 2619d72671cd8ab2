/*
 * Implements the settings repository on top of two remote APIs. Each method passes the API call to
 * executeSafely with the shared exception factory, which yields a Response. It then hands that
 * Response to mapIfSuccessSafely with the matching mapper to get the domain model.
 */
package kz.dalbebex.settings.data

import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.mapIfSuccessSafely
import kz.dalbebex.api.app.AppApi
import kz.dalbebex.api.bff.BffApi
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.settings.data.mappers.SettingsMapper
import kz.dalbebex.settings.data.mappers.SignaturesInfoMapper
import kz.dalbebex.settings.domain.SettingsRepository
import kz.dalbebex.settings.domain.model.SettingsViewData
import kz.dalbebex.settings.domain.model.SignaturesInfo

class DefaultSettingsRepository(
    private val bffApi: BffApi,
    private val appApi: AppApi,
    private val settingsMapper: SettingsMapper,
    private val signaturesInfoMapper: SignaturesInfoMapper,
    private val exceptionFactory: AbstractExceptionFactory
) : SettingsRepository {

    /**
     * Settings come from the BFF API and are converted to SettingsViewData by SettingsMapper.
     */
    override suspend fun loadSettingsData(): Response<SettingsViewData, Exception> =
        executeSafely(bffApi.getSettings(), exceptionFactory)
            .mapIfSuccessSafely(settingsMapper::map)

    /**
     * Signatures info comes from the app API instead, and SignaturesInfoMapper fills in defaults
     * for any missing fields.
     */
    override suspend fun getSignaturesInfo(): Response<SignaturesInfo, Exception> =
        executeSafely(appApi.getSignaturesInfo(), exceptionFactory)
            .mapIfSuccessSafely(signaturesInfoMapper::map)
}
