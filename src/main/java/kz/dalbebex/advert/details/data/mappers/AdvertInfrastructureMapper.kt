/*
 * Turns a nullable list of infrastructure categories into domain categories, mapping each
 * category's places through the private helper. A null list at either level becomes an empty list,
 * and every null string becomes an empty string, so the domain model holds no nulls.
 */
package kz.dalbebex.advert.details.data.mappers

import kz.dalbebex.advert.details.data.model.AdvertInfrastructureData
import kz.dalbebex.advert.details.data.model.AdvertInfrastructurePlacesData
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory
import kz.dalbebex.advert.details.domain.model.AdvertInfrastructurePlace

class AdvertInfrastructureMapper {
    fun map(response: List<AdvertInfrastructureData>?): List<AdvertInfrastructureCategory> {
        return response?.map {
            AdvertInfrastructureCategory(
                name = it.name.orEmpty(),
                section = it.section.orEmpty(),
                places = getMappedPlaces(it.places)
            )
        } ?: emptyList()
    }

    private fun getMappedPlaces(places: List<AdvertInfrastructurePlacesData>?): List<AdvertInfrastructurePlace> {
        return places?.map {
            // Coordinates are optional as a whole: when coordinates is null, the safe call makes
            // both lat and lon fall back to an empty string, so a place is kept even without a
            // position.
            AdvertInfrastructurePlace(
                id = it.id.orEmpty(),
                name = it.name.orEmpty(),
                title = it.title.orEmpty(),
                category = it.category.orEmpty(),
                address = it.address.orEmpty(),
                time = it.time.orEmpty(),
                distance = it.distance.orEmpty(),
                iconUrl = it.iconUrl.orEmpty(),
                selectedIconUrl = it.selectedIconUrl.orEmpty(),
                lat = it.coordinates?.latitude.orEmpty(),
                lon = it.coordinates?.longitude.orEmpty()
            )
        } ?: emptyList()
    }
}
