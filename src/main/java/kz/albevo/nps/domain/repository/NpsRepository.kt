/*
 * Extends the rate contract with loading NPS data for an optional event and sending chosen answer
 * IDs with an optional comment.
 */
package kz.albevo.nps.domain.repository

import kz.albevo.nps.domain.model.AnswerSendStatus
import kz.albevo.nps.domain.model.NpsData
import kz.albevo.sdk.util.model.Response

interface NpsRepository : NpsRateRepository {
    fun loadNps(npsEvent: String?): Response<NpsData, Exception>

    fun sendNpsAnswer(
        chosenAnswerIds: Set<String> = emptySet(),
        comment: String? = null
    ): Response<AnswerSendStatus, Exception>
}
