/*
 * Builds the building parameters view data from an advert and its AdvertParams. Null complex
 * fields become empty strings. The header and name texts are picked through the resource manager.
 */
package kz.dalbebex.advert.details.presentation.component.buildingparams

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertParams
import kz.dalbebex.objects.Advert

class BuildingParamsComponentViewDataFactory(
    val resourceManager: ResourceManager
) {

    fun createViewData(
        advert: Advert,
        params: AdvertParams
    ): BuildingParamsComponentViewData {
        return BuildingParamsComponentViewData(
            headerTitle = getBuildingParamsHeaderTitle(advert.categoryId),
            buildingUrl = advert.complexUrl.orEmpty(),
            buildingName = getBuildingName(advert),
            buildingDeveloperName = advert.complexBuilder.orEmpty(),
            buildingParams = params.buildingParams,
            buildingImageUrl = advert.complexImage.orEmpty()
        )
    }

    private fun getBuildingName(advert: Advert): String {
        // A blank title is returned unchanged, so the component hides the about block. Any other
        // title, for example "Sun", is passed as the argument of the format string.
        return if (advert.complexTitle.isBlank()) advert.complexTitle else resourceManager.getString(
            R.string.fragment_advert_details_complex_title_fmt,
            advert.complexTitle
        )
    }

    private fun getBuildingParamsHeaderTitle(categoryId: Int): String {
        // 61 is the industrial category
        val header = if (categoryId == 61) {
            R.string.fragment_advert_details_about_industrial
        } else {
            R.string.fragment_advert_details_about_house
        }

        return resourceManager.getString(header)
    }
}
