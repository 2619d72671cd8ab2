/*
 * Validates typed street input and stores a chosen Street; RequestMapDataInteractor implements
 * both.
 */
package kz.dalbebex.advert.create.domain

import kz.dalbebex.advert.create.domain.model.Street

interface SelectedStreetsUseCase {

    fun isValidStreet(inputStreetValue: String): Boolean

    fun saveSelectedStreetWithDescription(street: Street)

}
