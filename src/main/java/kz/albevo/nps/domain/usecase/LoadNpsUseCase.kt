/*
 * Loads NPS data and reports it to a LoadNpsPresenter, first either resending or clearing a stored
 * answer depending on the constructor flag. A load happens only when ShowNpsLogicRepository allows
 * it for the event or the caller forces it. On success the last-requested time is recorded before
 * the presenter is told.
 */
package kz.albevo.nps.domain.usecase

import kz.albevo.nps.domain.repository.NpsRepository
import kz.albevo.nps.domain.repository.ShowNpsLogicRepository
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull

class LoadNpsUseCase(
    private val npsRepository: NpsRepository,
    private val showNpsLogicRepository: ShowNpsLogicRepository,
    private val isResendAnswerEnabled: Boolean
) {

    fun execute(
        presenter: LoadNpsPresenter,
        npsEvent: String?,
        isForceShow: Boolean
    ) {
        sendNpsAnswerIfNecessary()

        // A missing or failed decision counts as false, so only isForceShow can then let the load
        // go ahead.
        val isShouldLoadNps = showNpsLogicRepository.shouldLoadNps(npsEvent).getOrNull() ?: false
        if (!isShouldLoadNps && !isForceShow) {
            presenter.onNpsLoadError(IllegalStateException("app should not load nps"))
            return
        }

        val response = npsRepository.loadNps(npsEvent)
        when (response) {
            is Response.Success -> {
                val npsData = response.result
                showNpsLogicRepository.updateLastRequestedTime(npsEvent, npsData.shouldShow)
                presenter.onNpsLoadSuccess(npsData, isForceShow)
            }
            is Response.Error -> {
                presenter.onNpsLoadError(response.error)
            }
        }
    }

    private fun sendNpsAnswerIfNecessary() {
        if (!isResendAnswerEnabled) {
            npsRepository.clearAnswer()
        } else {
            npsRepository.sendNpsAnswer()
        }
    }
}
