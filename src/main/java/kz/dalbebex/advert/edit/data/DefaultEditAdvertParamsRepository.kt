/*
 * Holds the in-memory state of one advert edit session: the original parameter values, the
 * accumulated changed parameters, and the latest photo and phone lists. The two parameter maps are
 * merged with putAll, so a repeated key keeps its newest value, while photos and phones are
 * replaced whole on each update. clear() empties all four so the next session starts fresh.
 */
package kz.dalbebex.advert.edit.data

import kz.albevo.authentication.domain.model.Phone
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.advert.edit.domain.repository.EditAdvertParamsRepository

class DefaultEditAdvertParamsRepository : EditAdvertParamsRepository {

    private val advertParams = mutableMapOf<String, Any>()
    private val currentAdvertParams = mutableMapOf<String, Any>()
    private val advertPhotos = mutableListOf<Photo>()
    private val advertPhones = mutableListOf<Phone>()

    override fun storeCurrentAdvertParams(params: Map<String, Any>) {
        currentAdvertParams.putAll(params)
    }

    override fun updateAdvertParams(params: Map<String, Any>) {
        advertParams.putAll(params)
    }

    override fun updateAdvertPhotos(photos: List<Photo>) {
        advertPhotos.clear()
        advertPhotos.addAll(photos)
    }

    override fun updateAdvertPhones(phones: List<Phone>) {
        advertPhones.clear()
        advertPhones.addAll(phones)
    }

    override fun getUpdatedAdvertParams(): Map<String, Any> {
        // Returns the live mutable map rather than a copy, so a caller holding it sees later
        // merges, and clear() empties it under them.
        return advertParams
    }

    override fun getUpdatedAdvertPhotos(): List<Photo> {
        return advertPhotos
    }

    override fun getUpdatedAdvertPhones(): List<Phone> {
        return advertPhones
    }

    override fun getCurrentAdvertParams(): Map<String, Any> {
        return currentAdvertParams
    }

    override fun clear() {
        advertParams.clear()
        advertPhotos.clear()
        advertPhones.clear()
        currentAdvertParams.clear()
    }
}
