/*
 * Maps domain infrastructure categories to view data one to one, keeping their order. Each
 * category's name becomes the chip title, and its section becomes the key that chips carry to find
 * the checked category. Each place becomes a row with title, subtitle, walking time and distance.
 */
package kz.dalbebex.advert.details.presentation.component.infrastructure

import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructurePlace

class InfrastructureComponentViewDataFactory {

    fun createViewData(infrastructureData: List<AdvertInfrastructureCategory>): InfrastructureComponentViewData {
        return InfrastructureComponentViewData(
            categories = infrastructureData.map { category ->
                InfrastructureCategoryViewData(
                    title = category.name,
                    categoryName = category.section,
                    subcategories = getSubcategories(category.places),
                )
            },
        )
    }

    private fun getSubcategories(places: List<AdvertInfrastructurePlace>): List<InfrastructureSubcategoryViewData> {
        return places.map { place ->
            InfrastructureSubcategoryViewData(
                title = place.name,
                subtitle = getSubtitle(place),
                walkTime = place.time,
                distance = place.distance
            )
        }
    }

    /**
     * Appends the dot separator to the place title only when the distance is not blank, e.g. title
     * "Park" with distance "300 m" gives "Park •", and a blank distance gives "Park".
     */
    private fun getSubtitle(place: AdvertInfrastructurePlace): String {
        val subtitle = place.title
        val dot = DOT_SEPARATOR
        return when {
            place.distance.isNotBlank() -> subtitle.plus(dot)
            else -> subtitle
        }
    }
}

/**
 * The leading space keeps the dot apart from the title it is appended to.
 */
private const val DOT_SEPARATOR = " •"
