/*
 * Keeps in memory the last street passed to saveSelectedStreetWithDescription, null included, and
 * returns it until the next save replaces it.
 */
package kz.dalbebex.advert.create.data

import kz.dalbebex.advert.create.domain.model.Street
import kz.dalbebex.advert.create.domain.repository.SelectedStreetsRepository

/**
 * Сохраняет выбранную улицу
 */
internal class DefaultSelectedStreetsRepository : SelectedStreetsRepository {

    private var selectedStreet: Street? = null

    override fun saveSelectedStreetWithDescription(street: Street?) {
        selectedStreet = street
    }

    override val selectedStreetWithDescription: Street?
        get() = selectedStreet

}
