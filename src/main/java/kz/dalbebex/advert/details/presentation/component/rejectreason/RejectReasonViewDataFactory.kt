/*
 * Builds the rejection notice's view data from advert details. The comment is always the advert's
 * reasonDescription, while the title depends on the moderation status and on who is viewing.
 */
package kz.dalbebex.advert.details.presentation.component.rejectreason

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.api.response.AdvertStatusValue

private const val EMPTY_VALUE = ""

class RejectReasonViewDataFactory(
    val resourceManager: ResourceManager
) {

    fun createViewData(advertDetails: AdvertDetails): RejectReasonViewData {
        return RejectReasonViewData(
            rejectTitle = getRejectReasonTitle(advertDetails),
            rejectComment = advertDetails.advert.reasonDescription
        )
    }

    private fun getRejectReasonTitle(advertDetails: AdvertDetails): String {
        val status = advertDetails.advert.moderStatusValue
        // Example: an author viewing a non-live, non-archived advert not moderated by its author,
        // with status equal to REJECTED.value, gets the rejected title. Any other status, or a
        // failed availability check, yields EMPTY_VALUE.
        return when {
            !isRejectBlockAvailable(advertDetails) -> EMPTY_VALUE
            status == AdvertStatusValue.REJECTED.value ->
                resourceManager.getString(R.string.fragment_advert_details_rejected_title)
            status == AdvertStatusValue.DELETED.value ->
                resourceManager.getString(R.string.fragment_advert_details_deleted_title)
            else -> EMPTY_VALUE
        }
    }

    private fun isRejectBlockAvailable(advertDetails: AdvertDetails): Boolean {
        val advert = advertDetails.advert
        return !advert.isLive && !advert.isArchived && advertDetails.isAuthor && !advert.isModerByAuthor
    }
}
