/*
 * Coordinates file-message uploads by keeping the queued message request in the local messages
 * repository and handing the transfer itself to the upload delegate, keyed by the request's local
 * id. An upload saves the request, then starts the transfer. A retry clears the error flag, then
 * restarts the transfer. A cancel stops the transfer, then deletes the request.
 */
package kz.albevo.fileuploader.domain

import kz.albevo.message.domain.LocalMessagesRepository
import kz.albevo.message.domain.model.message.OutgoingDocumentMessage
import kz.albevo.message.domain.model.message.MessageQueueRequestData

class FileMessageUploadUseCase(private val localMessagesRepository: LocalMessagesRepository,
                               private val fileMessageUploadDelegate: FileMessageUploadDelegate) {

    fun uploadFile(messageQueueRequestData: MessageQueueRequestData) {
        localMessagesRepository.saveMessageRequest(messageQueueRequestData)
        // A message that is not a document is uploaded with an empty file name.
        val fileName = (messageQueueRequestData.message as? OutgoingDocumentMessage)?.fileName ?: ""
        fileMessageUploadDelegate.uploadFile(fileName, messageQueueRequestData.localId)
    }

    fun retryFileUpload(fileLocalId: String) {
        // An unknown id makes the retry a silent no-op.
        val messageRequestData = localMessagesRepository.getMessageRequestByLocalId(fileLocalId) ?: return
        val updatedData = messageRequestData.copy(hasError = false)
        val fileName = (messageRequestData.message as? OutgoingDocumentMessage)?.fileName ?: ""

        localMessagesRepository.editMessageRequest(updatedData)
        fileMessageUploadDelegate.uploadFile(fileName, messageRequestData.localId)
    }

    fun cancelFileUpload(fileLocalId: String) {
        fileMessageUploadDelegate.cancelFileUpload(fileLocalId)
        localMessagesRepository.removeMessageRequestByLocalId(fileLocalId)
    }
}
