/*
 * Receives LoadNpsUseCase outcomes: NPS data plus the force flag, or an error.
 */
package kz.albevo.nps.domain.usecase

import kz.albevo.nps.domain.model.NpsData

interface LoadNpsPresenter {
    fun onNpsLoadSuccess(npsData: NpsData, isForceShow: Boolean)

    fun onNpsLoadError(error: Exception)
}
