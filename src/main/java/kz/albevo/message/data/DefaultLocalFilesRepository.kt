/*
 * Wraps a local-files data source so that saving and listing return results instead of throwing.
 * Saving copies the file at the given path under the given name and yields Success with the copy,
 * or Error when the source returns null or throws. Listing falls back to an empty list on failure.
 * Deletion passes the names straight through.
 */
package kz.albevo.message.data

import java.io.File
import kz.albevo.message.domain.LocalFilesRepository
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.model.Response

private val TAG = Logger.makeLogTag("DefaultLocalFilesRepository")

internal class DefaultLocalFilesRepository(private val localFilesDataSource: LocalFilesDataSource) :
    LocalFilesRepository {

    override fun saveFileToMemory(fileName: String, path: String): Response<File, Exception> {
        return try {
            val result = localFilesDataSource.copyFileToMemory(
                fileName = fileName,
                path = path
            )
            if (result != null) {
                Response.Success(result)
            } else {
                Response.Error(Exception("File is null"))
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.message.toString())
            Response.Error(e)
        }
    }

    override fun getAllLocalFiles(): List<File> {
        return try {
            localFilesDataSource.getAllFilesFromMemory()
        } catch (e: Exception) {
            Logger.e(TAG, e.message.toString())
            return emptyList()
        }
    }

    override fun deleteFileFromMemory(fileNames: List<String>) {
        // Unlike the other methods, deletion does not catch exceptions, so any failure reaches the
        // caller.
        localFilesDataSource.deleteFileFromMemory(*fileNames.toTypedArray())
    }
}
