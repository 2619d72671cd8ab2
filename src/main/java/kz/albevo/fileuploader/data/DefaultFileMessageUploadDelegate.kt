/*
 * Schedules file-message uploads as one-time WorkManager jobs run by FileUploadWorker, using the
 * message request id as the unique work name. uploadFile puts the request id and file name into
 * the job's input data and enqueues it. cancelFileUpload cancels by that same name, so both calls
 * must get the same id.
 */
package kz.albevo.fileuploader.data

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kz.albevo.fileuploader.domain.FileMessageUploadDelegate

/**
 * Input-data key that FileUploadWorker reads to find the stored message request, so both sides
 * must use this constant.
 */
const val FILE_UPLOAD_REQUEST_ID = "file_upload_request_id"

const val FILE_UPLOAD_FILE_NAME = "file_upload_filename"

class DefaultFileMessageUploadDelegate(
    private val workManager: WorkManager,
) : FileMessageUploadDelegate {

    override fun uploadFile(
        fileName: String,
        fileMessageRequestId: String,
    ) {
        enqueueUploadWork(
            fileName = fileName,
            fileRequestId = fileMessageRequestId,
        )
    }

    override fun cancelFileUpload(fileMessageRequestId: String) {
        workManager.cancelUniqueWork(fileMessageRequestId)
    }

    private fun enqueueUploadWork(
        fileName: String,
        fileRequestId: String,
    ) {
        // KEEP ignores a new request while work with this id is still pending or running, so
        // repeated uploadFile calls start no duplicate upload.
        workManager.enqueueUniqueWork(
            fileRequestId,
            ExistingWorkPolicy.KEEP,
            createWorkRequest(
                fileName = fileName,
                fileRequestId = fileRequestId,
            ),
        )
    }

    private fun createWorkRequest(
        fileName: String,
        fileRequestId: String,
    ): OneTimeWorkRequest {
        return OneTimeWorkRequestBuilder<FileUploadWorker>()
            .setInputData(
                createInputData(
                    fileName = fileName,
                    fileRequestId = fileRequestId,
                )
            )
            .build()
    }

    private fun createInputData(
        fileName: String,
        fileRequestId: String,
    ): Data {
        return Data.Builder()
            .putString(FILE_UPLOAD_REQUEST_ID, fileRequestId)
            .putString(FILE_UPLOAD_FILE_NAME, fileName)
            .build()
    }
}
