/*
 * Declares the observable photo list of the advert being edited or created, with calls to add
 * photos, remove one by position and reorder them. Each reorder is published as an Int pair.
 */
package kz.dalbebex.advert.create.domain.repository

import androidx.lifecycle.MutableLiveData
import kz.dalbebex.advert.create.presentation.steps.photo.Photo

/**
 * Возвращает информацию о фотографиях для редактируемого или создаваемого объявления
 */
interface AdvertPhotosRepository {

    val photosLiveData: MutableLiveData<List<Photo>>

    val photoOrderChangeLiveData: MutableLiveData<Pair<Int, Int>>

    fun addPhoto(photo: Photo)

    fun addPhoto(photos: List<Photo>)

    fun removePhoto(position: Int)

    fun changePhotoOrder(fromPosition: Int, toPosition: Int)

    val removedPhotos: MutableList<Photo>

    fun clearState()

}
