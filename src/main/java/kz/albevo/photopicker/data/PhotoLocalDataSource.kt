/*
 * Reads every MediaStore external image, newest added first, into a Photo holding a file URI
 * string and an album name. getAnyPhoto reuses getPhotos, takes its first result, and throws
 * FileNotFoundException when the list is empty.
 */
package kz.albevo.photopicker.data

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import kz.albevo.photopicker.domain.model.Photo

internal const val BUCKET_DISPLAY_NAME = "bucket_display_name"

internal const val INVALID_COLUMN_ID = -1

internal const val EMPTY_ALBUM_NAME = "..."

internal class PhotoLocalDataSource(private val context: Context) {

    internal fun getPhotos(): List<Photo> {
        val listPhoto = mutableListOf<Photo>()
        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val startDateTakenIndex = MediaStore.Images.Media.DATA
        val projection = arrayOf(startDateTakenIndex, BUCKET_DISPLAY_NAME)

        val cursor = context.contentResolver.query(
            contentUri,
            projection,
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC")

        // A null cursor yields an empty list. The use block closes the cursor after the loop, and
        // the return inside it exits getPhotos directly.
        return cursor?.use {
            val startDateTakenColumn =  cursor.getColumnIndexOrThrow(startDateTakenIndex)
            // getColumnIndex returns -1 for an absent column, which getFolderName maps to the
            // placeholder album name. The path column is required, so its lookup throws instead.
            val bucketNameColumn = cursor.getColumnIndex(BUCKET_DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val filePath = cursor.getString(startDateTakenColumn)
                val file = File(filePath)
                val url = Uri.fromFile(file)
                val bitmap = url.toString()

                val album = getFolderName(cursor, bucketNameColumn)
                listPhoto.add(Photo(bitmap, album))
            }

            return listPhoto
        } ?: emptyList()
    }

    private fun getFolderName(cursor: Cursor, folderColumnIndex: Int): String {
        return if (folderColumnIndex == INVALID_COLUMN_ID) {
            EMPTY_ALBUM_NAME
        } else {
            cursor.getString(folderColumnIndex) ?: EMPTY_ALBUM_NAME
        }
    }

    internal fun getAnyPhoto(): Photo {
        return getPhotos().firstOrNull() ?: throw FileNotFoundException()
    }

}
