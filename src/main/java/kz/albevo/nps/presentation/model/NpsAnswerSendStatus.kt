/*
 * Outcome of sending an NPS answer. Both variants carry the rating data plus an optional preset
 * and the chosen answer ids, which default to empty.
 */
package kz.albevo.nps.presentation.model

import kz.albevo.nps.domain.model.AnswerSendStatus

sealed class NpsAnswerSendStatus {

    /**
     * Only the success variant carries an AnswerSendStatus.
     */
    data class NpsAnswerSuccess(
        val rateAndNpsData: RateAndNpsData,
        val status: AnswerSendStatus,
        val preset: String? = null,
        val chosenAnswerIds: Set<String> = setOf(),
    ) : NpsAnswerSendStatus()

    data class NpsAnswerError(
        val rateAndNpsData: RateAndNpsData,
        val preset: String? = null,
        val chosenAnswerIds: Set<String> = setOf(),
    ) : NpsAnswerSendStatus()
}
