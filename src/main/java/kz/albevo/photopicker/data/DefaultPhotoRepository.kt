/*
 * Wraps the photo and temp-file data sources so that callers receive a Response instead of a
 * thrown exception. Each method delegates to its source inside try/catch. A JsonParseException is
 * rewrapped as an IllegalArgumentException that carries its message, and any other Exception is
 * returned as the error unchanged.
 */
package kz.albevo.photopicker.data

import com.fasterxml.jackson.core.JsonParseException
import kz.albevo.photopicker.domain.model.Photo
import kz.albevo.photopicker.domain.model.TempPhotoFile
import kz.albevo.photopicker.domain.repository.PhotoRepository
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

internal val TAG: String = Logger.makeLogTag("DefaultPhotoRepository")

internal class DefaultPhotoRepository(
    private val localDataSource: PhotoLocalDataSource,
    private val fileLocalDataSource: FileLocalDataSource) : PhotoRepository {

    override fun getPhotos(): Response<List<Photo>, Exception> {
        return try {
            Response.Success(localDataSource.getPhotos())
        } catch (exception: Exception) {
            if (exception is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response " + exception.message))
            } else {
                Response.Error(exception)
            }
        }.also {
            if (it is Response.Error) {
                Logger.e(TAG, "can't load images", it.error)
            }
        }
    }

    // Unlike getPhotos, failures here are returned without being logged.
    override fun getTempFileForPhoto(): Response<TempPhotoFile, Exception> {
        return try {
            Response.Success(fileLocalDataSource.getTempFileForPhoto())
        } catch (exception: Exception) {
            if (exception is JsonParseException) {
                Response.Error(IllegalArgumentException("Unable to parse response " + exception.message))
            } else {
                Response.Error(exception)
            }
        }
    }
}
