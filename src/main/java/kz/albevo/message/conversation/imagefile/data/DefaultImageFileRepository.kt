/*
 * Builds a file prefix from the current local date and time and asks the data source for a .jpg
 * temp file, returning its Response as is.
 */
package kz.albevo.message.conversation.imagefile.data

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kz.albevo.message.conversation.imagefile.domain.ImageFileRepository
import kz.albevo.network.model.Response

/**
 * Yields eight date digits, an underscore and six 24-hour time digits; createTempFile adds a
 * random part, so calls in the same second still get distinct names.
 */
private const val FILE_NAME_PATTERN = "yyyyMMdd_HHmmss"
private const val JPEG_FILE = ".jpg"

/**
 * Default implementation of [ImageFileRepository]
 */
class DefaultImageFileRepository(
    private val imageFileDataSource: ImageFileDataSource
) : ImageFileRepository {

    override fun getTempImageFile(): Response<File> {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat(
            FILE_NAME_PATTERN,
            Locale.getDefault()
        ).format(Date())

        return imageFileDataSource.createTempFile(timeStamp, JPEG_FILE)
    }
}
