/*
 * Declares whether NPS should load for an event, and recording of request and answer times.
 */
package kz.albevo.nps.domain.repository

import kz.albevo.sdk.util.model.Response

interface ShowNpsLogicRepository {

    fun shouldLoadNps(npsEvent: String?): Response<Boolean, Exception>

    fun updateLastRequestedTime(npsEvent: String?, shouldShow: Boolean)

    fun updateLastAnswerTime(npsEvent: String?)

}
