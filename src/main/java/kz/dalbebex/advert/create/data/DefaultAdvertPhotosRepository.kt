package kz.dalbebex.advert.create.data

import androidx.lifecycle.MutableLiveData
import java.util.Collections
import kz.dalbebex.advert.create.domain.repository.AdvertPhotosRepository
import kz.dalbebex.advert.create.presentation.steps.photo.Photo

/**
 * Keeps the advert's photo list in LiveData, records removed photos that have an imageId, and
 * publishes each reorder as a (from, to) pair. addPhoto uses postValue, so the new list appears
 * asynchronously, while removePhoto and changePhotoOrder read the current value at once. A remove
 * or move issued right after an add can therefore see the earlier list.
 */
class DefaultAdvertPhotosRepository : AdvertPhotosRepository {

    override val photosLiveData = MutableLiveData<List<Photo>>()

    override val photoOrderChangeLiveData = MutableLiveData<Pair<Int, Int>>()

    override val removedPhotos = mutableListOf<Photo>()

    override fun clearState() {
        photoOrderChangeLiveData.value = null
        photosLiveData.value = null
    }

    override fun addPhoto(photos: List<Photo>) {
        val list: MutableList<Photo> = photosLiveData.value
            .orEmpty()
            .plus(photos)
            .toMutableList()
        photosLiveData.postValue(list)
    }

    override fun addPhoto(photo: Photo) {
        val list: MutableList<Photo> = photosLiveData.value
            .orEmpty()
            .plus(photo)
            .toMutableList()
        photosLiveData.postValue(list)
    }

    override fun removePhoto(position: Int) {
        // A photo is recorded in removedPhotos only if it has an imageId; clearState does not
        // empty this list.
        photosLiveData.value?.get(position)?.let { photo ->
            if (photo.imageId != null) {
                removedPhotos.add(photo)
            }
        }

        val deletedList = photosLiveData.value?.toMutableList()
        deletedList?.removeAt(position)
        photosLiveData.value = deletedList
    }

    override fun changePhotoOrder(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                // Adjacent swaps move one element. For example, moving 1 to 3 swaps positions
                // (1,2) and then (2,3), and the items in between shift left by one.
                Collections.swap(photosLiveData.value, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(photosLiveData.value, i, i- 1)
            }
        }
        // The swaps change the list in place without reassigning photosLiveData, so observers
        // learn about the move only through this pair.
        updateOrderInList(fromPosition, toPosition)
    }

    private fun updateOrderInList(fromPosition: Int, toPosition: Int) {
        photoOrderChangeLiveData.value = fromPosition to toPosition
    }
}
