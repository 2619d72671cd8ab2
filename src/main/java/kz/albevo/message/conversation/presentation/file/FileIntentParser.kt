/*
 * Reads details of a file that another app shares through an intent's data URI. It queries the
 * content resolver for the display name, size and MIME type, and it gives back the URI as a
 * string.
 */
package kz.albevo.message.conversation.presentation.file

import android.content.Context
import android.content.Intent
import android.provider.OpenableColumns

class FileIntentParser {

    fun getFileName(intent: Intent, context: Context): String {
        val uri = intent.data
        var result = EMPTY_STRING
        uri?.let {
            // The name comes from the first row's DISPLAY_NAME column. It stays empty when there
            // is no URI, no cursor or no rows.
            context.contentResolver.query(it, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst())
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            }
        }
        return result
    }

    fun getFilePath(intent: Intent?): String {
        // A null intent or null data yields the string "null" rather than an empty string.
        return intent?.data.toString()
    }

    fun getFileMimeType(intent: Intent, context: Context): String {
        val uri = intent.data
        // Returns an empty string both when there is no URI and when the resolver knows no type.
        uri?.let { return context.contentResolver.getType(it) ?: EMPTY_STRING }
        return EMPTY_STRING
    }

    /**
     * Returns the raw size column value, which is in bytes; 0 when there is no URI or the query
     * returns no cursor.
     */
    fun getFileSizeBytes(intent: Intent, context: Context): Long {
        val uri = intent.data
        uri?.let {
            context.contentResolver.query(it, null, null, null, null)?.use { cursor ->
                val sizeIndex: Int = cursor.getColumnIndex(OpenableColumns.SIZE)
                cursor.moveToFirst()
                return cursor.getLong(sizeIndex)
            }
        }
        return EMPTY_FILE_SIZE
    }

}

private const val EMPTY_STRING: String = ""
private const val EMPTY_FILE_SIZE: Long = 0L
