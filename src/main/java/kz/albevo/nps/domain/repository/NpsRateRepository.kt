/*
 * Declares storing, reading and clearing of a rate; set and get report failures through Response.
 */
package kz.albevo.nps.domain.repository

import kz.albevo.nps.domain.model.AdditionalAnswerParams
import kz.albevo.sdk.util.model.Response

interface NpsRateRepository {

    fun setRate(rate: Int, additionalParams: AdditionalAnswerParams): Response<Unit, Exception>

    fun getRate(): Response<Int, Exception>

    fun clearAnswer()
}
