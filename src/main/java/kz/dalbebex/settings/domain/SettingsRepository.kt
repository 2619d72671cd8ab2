/*
 * Suspending source of settings profile data and signature info, each returned as a Response whose
 * error type is Exception.
 */
package kz.dalbebex.settings.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.settings.domain.model.SettingsViewData
import kz.dalbebex.settings.domain.model.SignaturesInfo

interface SettingsRepository {

    suspend fun loadSettingsData() :  Response<SettingsViewData, Exception>
    suspend fun getSignaturesInfo(): Response<SignaturesInfo, Exception>
}
