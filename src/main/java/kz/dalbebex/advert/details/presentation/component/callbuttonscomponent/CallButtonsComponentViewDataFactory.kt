/*
 * Builds CallButtonsComponentViewData from AdvertDetails, picking the label by advert type and
 * visibility by authorship and live state. For example, an author viewing a live advert that is
 * not an agents' advert gets false, while a non-author gets true. A non-live advert gives false to
 * both.
 */
package kz.dalbebex.advert.details.presentation.component.callbuttonscomponent

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertDetails
import kz.dalbebex.objects.Advert

class CallButtonsComponentViewDataFactory(
    val resourceManager: ResourceManager,
) {

    fun createViewData(
        advertDetails: AdvertDetails,
    ): CallButtonsComponentViewData = CallButtonsComponentViewData(
        getButtonsVisibility(advertDetails),
        getMessageButtonText(advertDetails.advert),
    )

    /**
     * A live new-building advert gets the call-request label. Every other advert, including a
     * non-live new building, gets the default message label.
     */
    private fun getMessageButtonText(advert: Advert): String = when {
        advert.isNewBuilding() && advert.isLive() -> resourceManager.getString(R.string.complex_request_call_button_text)
        else -> resourceManager.getString(R.string.fragment_advert_details_message_button_text)
    }

    // Authors see the buttons only for live Dalbebex-agent adverts, everyone else for any live advert
    private fun getButtonsVisibility(advertDetails: AdvertDetails) =
        advertDetails.run {
            (isAuthor && advert.isLive() && advert.isDalbebexAgents())
                || (!isAuthor && advert.isLive())
        }
}
