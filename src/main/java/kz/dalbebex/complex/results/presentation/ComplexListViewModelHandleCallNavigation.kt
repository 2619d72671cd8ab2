/*
 * Passes fetched, non-null phone data to the view model's call navigation, which chooses a direct
 * call or a dialog from paid status and working hours.
 */
package kz.dalbebex.complex.results.presentation

import kz.dalbebex.advert.details.domain.model.AdvertPhones
import kz.dalbebex.complex.domain.model.ComplexAdvert

internal suspend fun ComplexListViewModel.handleCallNavigation(
    complexPhonesData: AdvertPhones,
    complex: ComplexAdvert,
    eventScreen: String
) {
    handleNavigationAfterCallClicked(complexPhonesData, complex, eventScreen)
}
