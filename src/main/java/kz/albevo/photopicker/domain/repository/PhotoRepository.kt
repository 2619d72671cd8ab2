/*
 * Supplies the photo list and a temporary photo file, each as a Response holding a result or an
 * Exception.
 */
package kz.albevo.photopicker.domain.repository

import kz.albevo.photopicker.domain.model.Photo
import kz.albevo.photopicker.domain.model.TempPhotoFile
import kz.albevo.sdk.util.model.Response

interface PhotoRepository {
    fun getPhotos(): Response<List<Photo>, Exception>
    fun getTempFileForPhoto(): Response<TempPhotoFile, Exception>
}
