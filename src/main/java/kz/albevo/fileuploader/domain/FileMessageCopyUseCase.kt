/*
 * Copies a file into internal memory through the local files repository and reports the result to
 * the given presenter. On success, the presenter receives the copied file's absolute path.
 */
package kz.albevo.fileuploader.domain

import java.io.File

import kz.albevo.message.domain.LocalFilesRepository
import kz.albevo.sdk.util.model.Response

class FileMessageCopyUseCase(private val localFilesRepository: LocalFilesRepository){

    fun execute(fileName: String, path: String, mimeType: String, fileMessageCopyPresenter: FileMessageCopyPresenter) {
        val response: Response<File, Exception> = localFilesRepository.saveFileToMemory(fileName, path)

        // Any non-success response calls onFileCopyFailed, which carries no error details.
        if (response is Response.Success) {
            fileMessageCopyPresenter.onFileCopiedToInternalMemory(fileName, response.result.absolutePath, mimeType)
        } else {
            fileMessageCopyPresenter.onFileCopyFailed()
        }
    }
}
