/*
 * Sends the chosen answer ids and comment through NpsRepository, records the answer time for the
 * event, then reports the result to a SendNpsAnswerPresenter.
 */
package kz.albevo.nps.domain.usecase

import kz.albevo.nps.domain.repository.NpsRepository
import kz.albevo.nps.domain.repository.ShowNpsLogicRepository
import kz.albevo.sdk.util.model.Response

class SendNpsAnswerUseCase(
    private val npsRepository: NpsRepository,
    private val showNpsLogicRepository: ShowNpsLogicRepository
) {

    fun execute(
        presenter: SendNpsAnswerPresenter,
        chosenAnswerIds: Set<String> = emptySet(),
        comment: String? = null,
        npsEvent: String? = null
    ) {
        val response = npsRepository.sendNpsAnswer(chosenAnswerIds = chosenAnswerIds, comment = comment)
        // Runs before the response is checked, so the answer time is updated even when the send
        // fails.
        showNpsLogicRepository.updateLastAnswerTime(npsEvent)

        when (response) {
            is Response.Success -> {
                presenter.onSendAnswerSuccess(response.result)
            }
            is Response.Error -> {
                presenter.onSendAnswerError(response.error)
            }
        }
    }
}
