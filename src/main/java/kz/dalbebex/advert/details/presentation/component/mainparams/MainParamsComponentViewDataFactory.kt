/*
 * Builds display data for advert parameters from AdvertParams. The first createViewData picks a
 * header title by category and decides whether hidden parameters stay separate behind the toggle
 * or are merged into the main list. That decision combines a fixed list of categories with a
 * boolean read from Fetcher under "is_parameters_expand_available". The second createViewData maps
 * each parameter block and its items into block view data, keeping their order.
 */
package kz.dalbebex.advert.details.presentation.component.mainparams

import kz.albevo.fetcher.Fetcher
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertParams
import kz.dalbebex.advert.details.presentation.component.advertparams.AdvertParameterItemViewData
import kz.dalbebex.advert.details.presentation.component.advertparams.AdvertParametersComponentViewData
import kz.dalbebex.objects.Advert

/**
 * В данных категориях параметры не должны быть раскрываемыми
 */
private val CATEGORIES_WITH_NON_EXPANDABLE_PARAMS = listOf(
    15, 16,
    59, 60
)

class MainParamsComponentViewDataFactory(
    private val resourcesManager: ResourceManager,
    private val fetcher: Fetcher,
) {

    fun createViewData(
        advert: Advert,
        params: AdvertParams
    ): MainParamsComponentViewData {
        val title = getMainParamsHeaderTitle(advert.categoryId)
        val mainParams = getMainParams(params, advert.categoryId)
        val hiddenParams = getHiddenParams(params, advert.categoryId)
        return MainParamsComponentViewData(title, mainParams, hiddenParams)
    }

    fun createViewData(
        parameters: AdvertParams
    ): List<AdvertParametersComponentViewData> {
        // The capacity of 10 is only an initial size hint; any number of blocks is added.
        val data = ArrayList<AdvertParametersComponentViewData>(10)
        parameters.advertParameters.forEach { parameterBlock ->
            val title = parameterBlock.title
            val type = parameterBlock.type
            val parameters = ArrayList<AdvertParameterItemViewData>(10)
            parameterBlock.advertParameters.forEach { parameter ->
                val iconUrl = parameter.iconUrl
                val text = parameter.text
                val item = AdvertParameterItemViewData(
                    text = text,
                    iconUrl = iconUrl
                )
                parameters.add(item)
            }
            val viewData = AdvertParametersComponentViewData(
                title = title,
                advertParameterBlockType = type,
                parameters = parameters
            )
            data.add(viewData)
        }
        return data
    }

    private fun getMainParams(params: AdvertParams, categoryId: Int): Map<String, String> {
        // Without expansion every parameter shows at once. With Map.plus a duplicate key keeps its
        // first position but takes the hidden value, e.g. main {A=1} plus hidden {A=2, B=3} gives
        // {A=2, B=3}.
        return if (categoryId.isParamsExpandAvailable()) {
            params.mainParams
        } else {
            params.mainParams + params.hiddenParams
        }
    }

    private fun getHiddenParams(
        params: AdvertParams,
        categoryId: Int
    ): Map<String, String> {
        // An empty map here means the component adds no hidden rows and never shows the toggle.
        return if (categoryId.isParamsExpandAvailable()) {
            params.hiddenParams
        } else {
            emptyMap()
        }
    }

    private fun getMainParamsHeaderTitle(categoryId: Int): String {
        // Unlisted category ids fall back to the generic parameters title.
        val titleResId = when (categoryId) {
            1, 2, 52, 57, 58 -> R.string.fragment_advert_details_about_flat
            59, 60 -> R.string.fragment_advert_details_about_commercial
            3, 4 -> R.string.fragment_advert_details_about_house
            15, 16 -> R.string.fragment_advert_details_about_industrial
            61 -> R.string.fragment_advert_details_about_business
            else -> R.string.fragment_advert_details_parameters
        }
        return resourcesManager.getString(titleResId)
    }

    private fun Int.isParamsExpandAvailable(): Boolean {
        // Listed categories are never expandable whatever the flag says, e.g. 59 gives false while
        // 1 returns the Fetcher flag.
        return if (CATEGORIES_WITH_NON_EXPANDABLE_PARAMS.contains(this)) {
            false
        } else {
            fetcher.getBoolean("is_parameters_expand_available")
        }
    }
}
