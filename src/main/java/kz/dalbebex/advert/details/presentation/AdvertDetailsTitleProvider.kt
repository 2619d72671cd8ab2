/*
 * Produces the display title for an advert: rent-take adverts get a localized title built from
 * their rent-take type, and all other adverts keep their own title.
 */
package kz.dalbebex.advert.details.presentation

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.getRentTakeTitle

class AdvertDetailsTitleProvider(
    private val resourceManager: ResourceManager,
) {

    // Category 43 holds rent-take adverts
    fun getFormattedTitle(advert: Advert): String =
        if (advert.categoryId == 43) {
            getFormattedTitleForRentTakeAdvert(advert.rentTakeType)

        } else {
            advert.title
        }

    /**
     * If the type resolves to a blank string, the plain rent-take title is used; otherwise the
     * type text is formatted into the _fmt string.
     */
    private fun getFormattedTitleForRentTakeAdvert(rentTakeType: Int): String {
        val typeTitle = resourceManager.getString(getRentTakeTitle(rentTakeType))

        return if (typeTitle.isBlank()) {
            resourceManager.getString(R.string.fragment_advert_details_rent_take_title)

        } else {
            resourceManager.getString(R.string.fragment_advert_details_rent_take_title_fmt, typeTitle)
        }
    }

}
