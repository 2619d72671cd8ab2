/*
 * Holds one nullable Street, read as a value and replaced by the save call.
 */
package kz.dalbebex.advert.create.domain.repository

import kz.dalbebex.advert.create.domain.model.Street

interface SelectedStreetsRepository {

    val selectedStreetWithDescription: Street?

    fun saveSelectedStreetWithDescription(street: Street?)

}
