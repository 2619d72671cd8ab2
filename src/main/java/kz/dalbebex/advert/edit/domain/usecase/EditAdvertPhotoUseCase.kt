/*
 * Applies the edited photo list of an advert to the server. It compares the photos already on the
 * advert, from EditAdvertRepository, with the edited list, from EditAdvertParamsRepository. Photos
 * that are only in the edited list are uploaded, and photos that are only in the current list are
 * deleted. The full edited order, with uploaded entries replaced, is then sent. Uploading has to
 * happen before the reorder because the reorder uses the paths that the upload returns.
 */
package kz.dalbebex.advert.edit.domain.usecase

import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.advert.edit.domain.repository.EditAdvertParamsRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertPhotoRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertRepository

/**
 * Value that indexOfFirst returns when no element matches.
 */
private const val NOT_FOUND_INDEX = -1

class EditAdvertPhotoUseCase(
    private val editAdvertRepository: EditAdvertRepository,
    private val editAdvertParamsRepository: EditAdvertParamsRepository,
    private val editAdvertPhotoRepository: EditAdvertPhotoRepository
) {
    fun execute(advertId: String, advertStorageId: String) {
        val currentAdvertPhotos = editAdvertRepository.getAdvertPhotos()
        val updatedAdvertPhotos = editAdvertParamsRepository.getUpdatedAdvertPhotos()

        if (arePhotosTheSame(currentAdvertPhotos, updatedAdvertPhotos)) return

        // Uses the same filter as uploadPhotosAndGet, so position i here lines up with
        // uploadedPhotos[i].
        val photosToBeUploaded = updatedAdvertPhotos.filter { !currentAdvertPhotos.contains(it) }

        val uploadedPhotos =
            uploadPhotosAndGet(advertId, advertStorageId, currentAdvertPhotos, updatedAdvertPhotos)

        val allUpdatedPhotos = updatedAdvertPhotos.map { photo ->
            val uploadIndex = photosToBeUploaded.indexOfFirst { it === photo }
            if (uploadIndex == NOT_FOUND_INDEX) photo else uploadedPhotos[uploadIndex]
        }

        val photosToBeDeleted =
            currentAdvertPhotos.filterNot { updatedAdvertPhotos.contains(it) }

        editAdvertPhotoRepository.deletePhotos(advertId, advertStorageId, photosToBeDeleted)

        // Sends the whole edited list, so the server order follows it, including newly uploaded
        // photos.
        editAdvertPhotoRepository.reorderPhotos(advertId, advertStorageId, allUpdatedPhotos)
    }

    /**
     * Sets isMain to false in place on every photo of both lists, so the main flag doesn't affect
     * equality. The objects keep this change in the later steps.
     */
    private fun arePhotosTheSame(
        currentPhotos: List<Photo>,
        newPhotos: List<Photo>
    ): Boolean {
        (currentPhotos + newPhotos).onEach { it.isMain = false }

        return currentPhotos == newPhotos
    }

    private fun uploadPhotosAndGet(
        advertId: String,
        advertStorageId: String,
        currentPhotos: List<Photo>,
        newPhotos: List<Photo>
    ): List<Photo> {
        val newPhotosToBeUploaded = newPhotos.filter { !currentPhotos.contains(it) }
            .toMutableList()

        newPhotosToBeUploaded.forEachIndexed { index, photo ->
            val uploadedPhotoId =
                editAdvertPhotoRepository.uploadPhotoAndGetId(advertId, advertStorageId, photo)
            // When the returned id is null, the photo stays unchanged with its local path;
            // otherwise the path becomes the id as text.
            uploadedPhotoId?.let {
                newPhotosToBeUploaded[index] = newPhotosToBeUploaded[index].copy(path = it.toString())
            }
        }

        return newPhotosToBeUploaded
    }
}
