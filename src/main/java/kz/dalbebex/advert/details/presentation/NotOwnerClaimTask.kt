/*
 * Routes a claim-reason response to the view model: a success list goes to the reason matcher, and
 * an error goes to the message handler. Both handlers set live data directly.
 */
package kz.dalbebex.advert.details.presentation

import kz.albevo.sdk.util.model.Response
import kz.dalbebex.claims.domain.ClaimReason

class NotOwnerClaimTask(
    private val response: Response<List<ClaimReason>, Exception>,
    private val model: AdvertDetailsViewModel
) {
    fun run() {
        if (response is Response.Success) {
            model.handleSuccessClaimListResponse(response.result)
        } else if (response is Response.Error) {
            model.handleErrorClaimListResponse(response.error)
        }
    }
}
