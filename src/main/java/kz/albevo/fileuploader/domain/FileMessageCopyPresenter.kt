/*
 * Callback contract reporting whether copying a file into internal storage succeeded.
 */
package kz.albevo.fileuploader.domain

interface FileMessageCopyPresenter {
    fun onFileCopiedToInternalMemory(fileName: String, path: String, mimeType: String)

    fun onFileCopyFailed()
}
