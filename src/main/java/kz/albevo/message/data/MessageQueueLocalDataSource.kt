/*
 * Stores queued outgoing message requests as one file per request, named by its local id, in a
 * private app directory. Requests are written as JSON. Reading tries JSON first and falls back to
 * Java deserialization, deleting files that fail. Listings are ordered by file modification time,
 * which is why editRequest keeps the old timestamp. The filtered queries all build on
 * getMessageRequests.
 */
package kz.albevo.message.data

import android.content.Context

import com.fasterxml.jackson.databind.ObjectMapper

import java.io.File
import java.io.ObjectInputStream

import kz.albevo.message.data.mapper.MessageQueueDataMapper
import kz.albevo.message.data.model.localmessage.MessageQueueRequestResponse
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.extension.serialization.readTreeSafely
import kz.albevo.sdk.util.objectmapper.readValueSafely
import kz.albevo.sdk.util.objectmapper.writeValueAsStringSafely

private const val MESSAGES_DIRECTORY = "Messages"

private val TAG = Logger.makeLogTag("MessageQueueLocalDataSource")

internal class MessageQueueLocalDataSource(
    appContext: Context,
    val objectMapper: ObjectMapper,
    val messageQueueDataMapper: MessageQueueDataMapper
) {

    // getDir creates the directory if it is missing; every file inside it is read as one request.
    private val messagesDirectory = appContext.getDir(MESSAGES_DIRECTORY, Context.MODE_PRIVATE)

    fun saveRequest(request: MessageQueueRequestResponse) {
        // Saving the same localId again overwrites that file; if serialization yields null,
        // nothing is written.
        File(messagesDirectory, request.localId)
            .writeText(objectMapper.writeValueAsStringSafely(request) ?: return)
    }

    fun removeAllMessages() {
        messagesDirectory.listFiles()?.forEach(File::delete)
    }

    fun editRequest(editedRequest: MessageQueueRequestResponse) {
        val file = File(messagesDirectory, editedRequest.localId)
        // writeText changes the timestamp, so it is read first and restored afterwards to keep the
        // request's place in the oldest-first order.
        val lastModified = file.lastModified()
        file.writeText(objectMapper.writeValueAsStringSafely(editedRequest) ?: return)
        file.setLastModified(lastModified)
    }

    fun getMessageRequest(name: String): MessageQueueRequestData? {
        val requestFile = File(messagesDirectory, name)
        return readMessageRequestFromFile(requestFile)
    }

    fun getMessageRequests(): List<MessageQueueRequestData> {
        // Oldest first: files modified at 100 and 50 come back as 50, then 100. Files that can't
        // be read are dropped.
        return messagesDirectory.listFiles()
            ?.sortedBy(File::lastModified)
            ?.mapNotNull(::readMessageRequestFromFile)
            ?: emptyList()
    }

    fun getMessageRequestsToSend(): List<MessageQueueRequestData> {
        return getMessageRequests().filterNot { it.hasError }
    }

    fun getMessageRequestsForConversationId(conversationId: Long): List<MessageQueueRequestData> {
        return getMessageRequests().filter { it.conversationId == conversationId }
    }

    fun deleteRequest(localId: String): Boolean {
        // False when the directory can't be listed, no file matches or deletion fails.
        return messagesDirectory.listFiles()
            ?.firstOrNull { it.name == localId }
            ?.delete()
            ?: false
    }

    private fun readMessageRequestFromFile(file: File): MessageQueueRequestData? {
        // Files that are not JSON are treated as legacy Java-serialized requests
        val node = objectMapper.readTreeSafely(file) ?: return readLegacyMessageRequestFromFile(file)
        return objectMapper.readValueSafely(node.toString(), MessageQueueRequestResponse::class.java)
            ?.let(messageQueueDataMapper::map)
    }

    /** Reads a message request stored with java.io.Serializable; unreadable files are deleted. */
    private fun readLegacyMessageRequestFromFile(file: File): MessageQueueRequestData? {
        return try {
            file.inputStream().use { inStream ->
                ObjectInputStream(inStream).use { it.readObject() as? MessageQueueRequestData }
            }
        } catch (error: Exception) {
            Logger.e(TAG, error.localizedMessage, error)
            // Removing the bad file stops it from failing again on every later listing.
            deleteRequest(file.name)
            null
        }
    }
}
