/*
 * Contract for loading an advert's claim reasons and sending a claim for it, each call returning a
 * Response typed with its result and an Exception.
 */
package kz.dalbebex.claims.domain

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.claims.domain.model.ClaimReasonSendResponse

interface ClaimsRepository {
    fun getReasons(advertId: String?): Response<List<ClaimReason>, Exception>
    fun sendClaim(
        advertId: String?,
        claimReasonName: String,
        claimText: String?
    ): Response<ClaimReasonSendResponse, Exception>
}
