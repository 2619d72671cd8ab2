/*
 * Builds the chip list for the advert map from the domain categories, marking each one that equals
 * the selected category. A crime entry is always appended at the end.
 */
package kz.dalbebex.advert.map.presentation

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory
import kz.dalbebex.advert.map.presentation.model.AdvertMapInfrastructureCategory

const val CATEGORY_SECTION_CRIME: String = "crime"

class AdvertMapCategoriesFactory(private val resourceManager: ResourceManager) {

    fun createMapCategories(
        allInfrastructureCategories: List<AdvertInfrastructureCategory>,
        selectedCategory: AdvertInfrastructureCategory?
    ): List<AdvertMapInfrastructureCategory> {

        val result: MutableList<AdvertMapInfrastructureCategory> = mutableListOf()

        // A null selectedCategory matches nothing, so no entry is selected; an empty input list
        // yields only the crime entry.
        allInfrastructureCategories.forEach { category: AdvertInfrastructureCategory ->

            val isSelected: Boolean = category == selectedCategory
            val infrastructureCategory = AdvertMapInfrastructureCategory(category.name, category.section, isSelected)
            result.add(infrastructureCategory)
        }

        // The crime entry is never selected here, and its name comes from a string resource.
        val crimeCategory = AdvertMapInfrastructureCategory(
            name = resourceManager.getString(R.string.layout_crime_title),
            section = CATEGORY_SECTION_CRIME,
            isSelected = false
        )
        result.add(crimeCategory)
        return result
    }
}
