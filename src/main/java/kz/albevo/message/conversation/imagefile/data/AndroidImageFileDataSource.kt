/*
 * Creates a new, empty, uniquely named file in the app's external pictures directory. It returns
 * the file, or any SecurityException or IOException raised, inside a Response instead of throwing.
 */
package kz.albevo.message.conversation.imagefile.data

import android.content.Context
import android.os.Environment
import java.io.File
import java.io.IOException
import kz.albevo.network.model.Response

/**
 * Data source for creating temporary image files
 */
class AndroidImageFileDataSource(
    private val context: Context
) : ImageFileDataSource {

    override fun createTempFile(fileName: String, fileSuffix: String): Response<File> {
        // getExternalFilesDir can return null when external storage is unavailable, and
        // File.createTempFile then uses the system default temp directory.
        val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return try {
            Response(
                File.createTempFile(
                    /* prefix = */ fileName,
                    /* suffix = */ fileSuffix,
                    /* directory = */ externalFilesDir
                )
            )
        } catch (exception: SecurityException) {
            Response(exception as Exception)
        } catch (exception: IOException) {
            Response(exception as Exception)
        }
    }
}
