/*
 * Contract keeping two parameter maps, current and updated, plus updated photos and phones; each
 * store or update method has a matching getter, and clear() is declared alongside them.
 */
package kz.dalbebex.advert.edit.domain.repository

import kz.albevo.authentication.domain.model.Phone
import kz.dalbebex.advert.create.presentation.steps.photo.Photo

interface EditAdvertParamsRepository {
    fun getCurrentAdvertParams(): Map<String, Any>

    fun getUpdatedAdvertParams(): Map<String, Any>

    fun getUpdatedAdvertPhotos(): List<Photo>

    fun getUpdatedAdvertPhones(): List<Phone>

    fun storeCurrentAdvertParams(params: Map<String, Any>)

    fun updateAdvertParams(params: Map<String, Any>)

    fun updateAdvertPhones(phones: List<Phone>)

    fun updateAdvertPhotos(photos: List<Photo>)

    fun clear()
}
