/*
 * Defines a closed set of event types, each a data class carrying its own payload, so a `when`
 * over ComplexDetailsJsEvent can cover every case without an else branch. Because they are data
 * classes, two events with equal fields compare as equal.
 */
package kz.dalbebex.complex.domain.model

import kz.dalbebex.advert.details.domain.model.AdvertInfrastructureCategory

sealed class ComplexDetailsJsEvent {

    data class OpenAdvertDetails(
        val advertId: Long
    ) : ComplexDetailsJsEvent()

    data class OpenRecommendedAdvert(
        val complexUrl: String
    ) : ComplexDetailsJsEvent()

    /**
     * Every field here, coordinates and prices included, is held as a string and is neither parsed
     * nor checked in this class.
     */
    data class ComplexPageOpened(
        val complexId: String,
        val complexName: String,
        val pricePerSquareFrom: String,
        val priceFrom: String,
        val complexRegion: String,
        val complexUrlAlias: String,
        val complexCountry: String,
        val previewPhoto: String,
        val lat: String,
        val lon: String
    ) : ComplexDetailsJsEvent()

    data class OpenListWithSimilarComplexes(
        val region: String,
        val priceFrom: String,
        val priceTo: String,
        val priceType: String
    ) : ComplexDetailsJsEvent()

    data class OpenRelatedAdvert(
        val complexUrl: String
    ) : ComplexDetailsJsEvent()

    data class OpenInfrastructureMap(
        val selectedPlaceId: String?
    ) : ComplexDetailsJsEvent()

    data class InfrastructureDataReceived(
        val infrastructureCategories: List<AdvertInfrastructureCategory>,
    ) : ComplexDetailsJsEvent()

}
