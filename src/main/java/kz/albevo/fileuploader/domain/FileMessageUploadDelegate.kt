/*
 * Contract for starting and cancelling a file upload, keyed by request id.
 */
package kz.albevo.fileuploader.domain

interface FileMessageUploadDelegate {
    fun uploadFile(fileName: String, fileMessageRequestId: String)

    fun cancelFileUpload(fileMessageRequestId: String)
}
