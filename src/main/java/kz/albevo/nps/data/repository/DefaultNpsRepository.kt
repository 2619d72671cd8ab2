/*
 * Loads an NPS survey and sends answers to it. loadNps passes network errors through unchanged and
 * maps a successful result with ApiNpsMapper. An answer is built up in the local data source in
 * steps: setRate stores the rating, then sendNpsAnswer adds the chosen ids and comment, reads back
 * the whole answer, converts it with NpsAnswerFactory and sends it. The last rate is also kept in
 * a field so getRate can return it without reading the local store.
 */
package kz.albevo.nps.data.repository

import com.fasterxml.jackson.core.JsonParseException
import kz.albevo.nps.data.datasource.NpsAnswerLocalDataSource
import kz.albevo.nps.data.datasource.NpsNetworkDataSource
import kz.albevo.nps.data.mapper.ApiNpsMapper
import kz.albevo.nps.data.mapper.NpsAnswerFactory
import kz.albevo.nps.domain.model.AdditionalAnswerParams
import kz.albevo.nps.domain.model.AnswerSendStatus
import kz.albevo.nps.domain.model.NpsData
import kz.albevo.nps.domain.repository.NpsRepository
import kz.albevo.sdk.util.model.Response

internal class DefaultNpsRepository(
    private val npsNetworkDataSource: NpsNetworkDataSource,
    private val npsAnswerLocalDataSource: NpsAnswerLocalDataSource,
    private val apiNpsMapper: ApiNpsMapper,
    private val npsAnswerFactory: NpsAnswerFactory
) : NpsRepository {

    /**
     * Volatile so getRate, which is not synchronized, sees a rate written by setRate on another
     * thread; it is 0 until a rate is set.
     */
    @Volatile
    private var rate: Int = 0

    override fun loadNps(npsEvent: String?): Response<NpsData, Exception> {
        return when (val response = npsNetworkDataSource.loadNps(npsEvent)) {
            is Response.Error -> response
            is Response.Success -> Response.Success(apiNpsMapper.map((response.result)))
        }
    }

    /**
     * Synchronized so that concurrent sends cannot interleave their writes to and reads of the
     * shared local answer.
     */
    @Synchronized
    override fun sendNpsAnswer(
        chosenAnswerIds: Set<String>,
        comment: String?
    ): Response<AnswerSendStatus, Exception> {
        npsAnswerLocalDataSource.setChosenAnswerIds(chosenAnswerIds)
        comment?.let { npsAnswerLocalDataSource.setComment(it) }
        // A null here means no answer is stored, and the send is reported as an error without any
        // network call.
        val answerLocalData = npsAnswerLocalDataSource.getAnswer()
            ?: return Response.Error(IllegalStateException("saved nps answer is null"))

        val answer = npsAnswerFactory.makeNpsAnswer(answerLocalData)

        return when (val response = npsNetworkDataSource.sendAnswer(answer)) {
            is Response.Error -> response
            is Response.Success -> {
                val status = response.result
                // Cleared only after a successful send, so after a failed send the stored answer
                // is kept.
                npsAnswerLocalDataSource.clearAnswer()
                // The response may carry either answer_id or response_id;
                // answer_id is preferred, response_id is used when it is blank
                val responseId = if (status.answerId.isNullOrBlank()) {
                    status.responseId
                } else {
                    status.answerId
                }
                Response.Success(
                    AnswerSendStatus(
                        status = status.status ?: "",
                        answerId = responseId.orEmpty()
                    )
                )
            }
        }
    }

    override fun setRate(rate: Int, additionalParams: AdditionalAnswerParams): Response<Unit, Exception> {
        return try {
            this.rate = rate
            npsAnswerLocalDataSource.setRate(rate, additionalParams)
            Response.Success(Unit)
        } catch (e: Exception) {
            // JSON parse failures from the local store are rewrapped as IllegalArgumentException,
            // and other exceptions are returned as they are. The in-memory rate is already updated
            // even when saving fails.
            if (e is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response " + e.message))
            } else {
                Response.Error(e)
            }
        }
    }

    override fun getRate(): Response<Int, Exception> {
        return Response.Success(rate)
    }

    override fun clearAnswer() {
        npsAnswerLocalDataSource.clearAnswer()
    }
}
