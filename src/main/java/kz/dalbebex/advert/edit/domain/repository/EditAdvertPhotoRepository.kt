/*
 * Contract for reordering, deleting and uploading the photos of an advert, each call addressed by
 * both an advert id and a storage id.
 */
package kz.dalbebex.advert.edit.domain.repository

import kz.dalbebex.advert.create.presentation.steps.photo.Photo

interface EditAdvertPhotoRepository {
    fun reorderPhotos(
        advertId: String,
        advertStorageId: String,
        photos: List<Photo>
    )
    fun deletePhotos(
        advertId: String,
        advertStorageId: String,
        photos: List<Photo>
    )
    /**
     * The return type allows null in place of an id.
     */
    fun uploadPhotoAndGetId(
        advertId: String,
        advertStorageId: String,
        photo: Photo
    ): Long?
}
