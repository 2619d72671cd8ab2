/*
 * Performs the network side of editing an advert's photos: uploading one photo, deleting a set,
 * and sending a new order. Every request goes through executeSafely with the shared exception
 * factory. Uploads first resolve the photo's URI to a local file through the file-storage
 * repository, then send it as a multipart image body.
 */
package kz.dalbebex.advert.edit.data

import android.graphics.Bitmap
import android.net.Uri

import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.advert.create.domain.repository.FileStorageRepository
import kz.dalbebex.advert.create.presentation.steps.photo.Photo
import kz.dalbebex.advert.edit.domain.repository.EditAdvertPhotoRepository
import kz.dalbebex.api.AdvertApi
import kz.dalbebex.network.data.MultipartBodyFactory
import kz.dalbebex.network.data.extension.executeSafely
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.utils.associateIndexed

class DefaultEditAdvertPhotoRepository(
    private val advertApi: AdvertApi,
    fileStorageRepository: FileStorageRepository<Bitmap>,
    private val multipartBodyFactory: MultipartBodyFactory,
    private val exceptionFactory: AbstractExceptionFactory
) : EditAdvertPhotoRepository {

    private val fileStorageRepository = fileStorageRepository

    override fun uploadPhotoAndGetId(
        advertId: String,
        advertStorageId: String,
        photo: Photo
    ): Long? {
        val photoUri = Uri.parse(photo.path)
        // A URI the storage repository cannot resolve to a path ends the upload with null before
        // any request is made.
        val photoPath = fileStorageRepository.getPath(photoUri) ?: return null
        val file = fileStorageRepository.getFile(photoPath)
        val multipartBody = multipartBodyFactory.createImageMultipartBody(file.absolutePath)

        // Any failed call collapses to null through getOrNull. On success, the last id in the
        // returned photoIds list is returned.
        val photoIds = executeSafely(
            advertApi.addPhotoForAdvert(advertStorageId, advertId, multipartBody),
            exceptionFactory
        ).getOrNull()?.serviceData?.photoIds

        return photoIds?.lastOrNull()
    }

    override fun deletePhotos(advertId: String, advertStorageId: String, photos: List<Photo>) {
        // Ids are keyed identifiers[0], identifiers[1] and so on in list order. An empty photo
        // list sends no request at all.
        val imageIdsToRemove = photos.associateIndexed { index, photo -> "identifiers[$index]" to photo.imageId }
        if (imageIdsToRemove.isNotEmpty()) {
            executeSafely(
                advertApi.deletePhotosFromAdvert(advertStorageId, advertId, imageIdsToRemove),
                exceptionFactory
            )
        }
    }

    override fun reorderPhotos(advertId: String, advertStorageId: String, photos: List<Photo>) {
        // The order of the photos list becomes the order of the ids sent.
        executeSafely(
            advertApi.reorderPhotos(
                advertId = advertId,
                storageId = advertStorageId,
                photoIds = photos.map { it.imageId }),
            exceptionFactory
        )
    }
}
