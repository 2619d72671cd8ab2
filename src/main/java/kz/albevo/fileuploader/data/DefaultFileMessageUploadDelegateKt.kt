@file:JvmName("DefaultFileMessageUploadDelegateKt")

package kz.albevo.fileuploader.data

/**
 * Shared input-data keys between the upload delegate and FileUploadWorker; renaming one side
 * breaks the handoff.
 */
const val FILE_UPLOAD_REQUEST_ID = "file_upload_request_id"

const val FILE_UPLOAD_FILE_NAME = "file_upload_filename"
