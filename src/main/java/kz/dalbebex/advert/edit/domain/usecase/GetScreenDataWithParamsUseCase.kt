/*
 * Builds the data for one edit screen through three chained loads. First the editing advert is
 * loaded, then the screen data for the advert's category and screen type, then the screen fields
 * are matched to the advert's values. Each step runs only after the previous one returned Success.
 * The first Error calls onScreenDataWithParamsLoadFailure once and stops the chain. Before
 * matching, the advert object is changed in place to carry its complex title.
 */
package kz.dalbebex.advert.edit.domain.usecase

import kz.albevo.sdk.util.extension.collections.filterNotNullValues
import kz.albevo.sdk.util.model.Response
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.advert.edit.domain.ScreenDataToAdvertParamsMatcher
import kz.dalbebex.advert.edit.domain.model.EditAdvertScreenParams
import kz.dalbebex.advert.edit.domain.model.ScreenDataWithParams
import kz.dalbebex.advert.edit.domain.repository.EditAdvertRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertScreenDataRepository
import kz.dalbebex.complex.domain.ComplexSearchRepository
import kz.dalbebex.objects.Advert
import kz.dalbebex.post.domain.ScreenData

class GetScreenDataWithParamsUseCase(
    private val editAdvertRepository: EditAdvertRepository,
    private val editAdvertScreenDataRepository: EditAdvertScreenDataRepository,
    private val screenDataToAdvertParamsMatcher: ScreenDataToAdvertParamsMatcher,
    private val complexSearchRepository: ComplexSearchRepository
) {
    interface Presenter {
        fun onScreenDataWithParamsLoadSuccess(screenDataWithParams: ScreenDataWithParams)

        fun onScreenDataWithParamsLoadFailure()
    }

    fun execute(
        editAdvertScreenParams: EditAdvertScreenParams,
        presenter: Presenter
    ) {
        // Both ids come from the screen params; the screen type is used in the next step.
        val response = editAdvertRepository.getEditingAdvert(
            editAdvertScreenParams.advertId,
            editAdvertScreenParams.advertStorageId
        )

        when (response) {
            is Response.Success -> {
                onAdvertLoaded(response.result, editAdvertScreenParams.screenType, presenter)
            }
            is Response.Error -> presenter.onScreenDataWithParamsLoadFailure()
        }
    }

    private fun onAdvertLoaded(
        advert: Advert,
        screenType: String,
        presenter: Presenter
    ) {
        // The category id is read from the repository, not from the advert passed in.
        val categoryId = editAdvertRepository.getAdvertCategoryId()
        val screenDataResponse =
            editAdvertScreenDataRepository.getScreenData(categoryId, screenType)

        when (screenDataResponse) {
            is Response.Success -> {
                onScreenDataLoaded(advert, screenDataResponse.result, presenter)
            }
            is Response.Error -> presenter.onScreenDataWithParamsLoadFailure()
        }
    }

    private fun onScreenDataLoaded(
        advert: Advert,
        screenData: ScreenData,
        presenter: Presenter
    ) {
        // Runs before match, so both the matcher and ScreenDataWithParams get an advert that
        // already carries the title.
        setComplexNameToAdvertIfNeeded(advert)

        val matchedScreenDataWithParamResponse =
            screenDataToAdvertParamsMatcher.match(advert, screenData)

        when (matchedScreenDataWithParamResponse) {
            is Response.Success -> {
                presenter.onScreenDataWithParamsLoadSuccess(
                    ScreenDataWithParams(
                        screenData,
                        matchedScreenDataWithParamResponse.result.filterNotNullValues().toMap(),
                        advert
                    )
                )
            }
            is Response.Error -> {
                presenter.onScreenDataWithParamsLoadFailure()
            }
        }
    }

    // Fills in the complex title from the map complexes of the advert's geo region, matched by complex id.
    private fun setComplexNameToAdvertIfNeeded(advert: Advert) {
        // With an empty complex id, no lookup is made and the title is left unchanged.
        if (advert.complexId.isEmpty()) return

        // A failed complex lookup also leaves the title unchanged.
        val complexes = complexSearchRepository.getMapComplexes(advert.geoId).getOrNull() ?: return

        // Compares each option's value with the advert's complex id. When nothing matches, the
        // existing title stays.
        complexes.find { it.value == advert.complexId }?.let {
            advert.complexTitle = it.label
        }
    }
}
