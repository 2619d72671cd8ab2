/*
 * Receives SendNpsAnswerUseCase outcomes: the send status on success, or an error.
 */
package kz.albevo.nps.domain.usecase

import kz.albevo.nps.domain.model.AnswerSendStatus

interface SendNpsAnswerPresenter {
    fun onSendAnswerSuccess(status: AnswerSendStatus)

    fun onSendAnswerError(error: Exception)
}
