/*
 * Copies the content behind URI strings into an app-private directory named cached_files, lists
 * that directory and deletes its entries by name. All three operations share the directory, which
 * is resolved once on first use.
 */
package kz.albevo.message.data

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.InputStream

private const val FILES_DIRECTORY = "cached_files"

internal class LocalFilesDataSource(private val context: Context) {

    /**
     * Lazy, so getDir, which creates the directory if it is missing, runs only on first access.
     */
    private val cachedFilesDirectory: Lazy<File> = lazy {
        context.getDir(
            FILES_DIRECTORY,
            Context.MODE_PRIVATE
        )
    }

    fun copyFileToMemory(fileName: String, path: String): File? {
        return copyFile(fileName, path)
    }

    fun deleteFileFromMemory(vararg fileName: String) {
        fileName.forEach { name ->
            try {
                // Missing names and failed deletions are skipped, so the remaining names are still
                // processed.
                File(cachedFilesDirectory.value, name).delete()
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    fun getAllFilesFromMemory(): List<File> =
        cachedFilesDirectory.value.listFiles()?.toList().orEmpty()

    private fun copyFile(fileName: String, filePath: String): File? {
        val fileToCopy = File(cachedFilesDirectory.value, fileName)
        val fileUri = Uri.parse(filePath)
        // A null stream returns null without creating a file; otherwise any existing file with the
        // same name is overwritten.
        val inputStream = context.contentResolver.openInputStream(fileUri) ?: return null
        copyInputStreamToFile(inputStream, fileToCopy)
        inputStream.close()
        return fileToCopy
    }

    private fun copyInputStreamToFile(inputStream: InputStream, file: File) {
        val outputStream = file.outputStream()
        inputStream.copyTo(outputStream)
        inputStream.close()
        outputStream.close()
    }
}
