/*
 * Closed set of navigation requests from the complex details screen; an exhaustive when over it
 * needs no else branch.
 */
package kz.dalbebex.complex.details.presentation.model

import kz.dalbebex.advert.map.presentation.AdvertMapData

sealed class ComplexDetailsNavigationEvent {
    data class ComplexPageOpened(val complexName: String, val complexId: String) : ComplexDetailsNavigationEvent()

    data class OpenAdvertDetails(val advertId: Long) : ComplexDetailsNavigationEvent()

    data class OpenInfrastructureMap(val advertMapData: AdvertMapData) : ComplexDetailsNavigationEvent()

    /**
     * Recommended and related complexes both carry a URL but stay separate types.
     */
    data class OpenRecommendedComplex(val complexUrl: String) : ComplexDetailsNavigationEvent()

    data class OpenRelatedComplex(val complexUrl: String) : ComplexDetailsNavigationEvent()

    /**
     * A singleton, since it carries no data.
     */
    object OpenSimilarComplexes : ComplexDetailsNavigationEvent()
}
