/*
 * Repository that calls the messaging API and turns the results into events or Response values,
 * and remembers the active conversation so notifications for it can be suppressed. Message loads
 * go through messageApiClient, and four network exception types are caught as error events. Sends
 * go through conversationApiNetworkDataSource; errors are logged, and the response is then mapped
 * to a MessageSendEvent. Image sends compress their files first and remove the compressed copies
 * afterwards. Block, delete and mark-read calls wrap any exception as Response.Error.
 */
package kz.albevo.message.data

import java.text.SimpleDateFormat
import java.util.Calendar
import kz.albevo.message.data.MessageEvent.MessageLoadedEvent
import kz.albevo.message.data.MessageEvent.MessageSendEvent
import kz.albevo.message.data.MessageEvent.MessagesLoadedEvent
import kz.albevo.message.data.api.ConversationApiNetworkDataSource
import kz.albevo.message.data.api.DuplicateMessageException
import kz.albevo.message.data.api.ApiErrorExceptionFactory
import kz.albevo.message.data.api.MessageApiClient
import kz.albevo.message.data.api.ReportUserDataSource
import kz.albevo.message.data.model.ApiSendMessageResponse
import kz.albevo.message.domain.ConversationImageCompressor
import kz.albevo.message.domain.ConversationRepository
import kz.albevo.message.domain.model.ActiveConversation
import kz.albevo.message.domain.model.MessageDestination
import kz.albevo.message.domain.model.message.Message
import kz.albevo.message.domain.model.message.OutgoingAudioMessage
import kz.albevo.message.domain.model.message.OutgoingDocumentMessage
import kz.albevo.message.domain.model.message.OutgoingImageMessage
import kz.albevo.message.domain.model.message.OutgoingLocationMessage
import kz.albevo.message.domain.model.message.OutgoingTextMessage
import kz.albevo.message.domain.model.response.SendMessageResponse
import kz.albevo.message.extension.asNewResponse
import kz.albevo.message.extension.executeSafely
import kz.albevo.network.exception.AuthenticationException
import kz.albevo.network.exception.NoConnectionException
import kz.albevo.network.exception.NotFoundException
import kz.albevo.network.exception.ServerResponseException
import kz.albevo.network.extension.toNewResponse
import kz.albevo.network.model.Auth
import kz.albevo.network.model.Response as ApiResponse
import kz.albevo.sdk.util.Logger
import kz.albevo.sdk.util.Mapper
import kz.albevo.sdk.util.model.Response

private const val RESPONSE_STATUS_OK = "ok"

/**
 * Together with a zero limit and offset, this is passed to getAllConversations by getUnreadCount,
 * which reads only the unread count from the result.
 */
private const val EMPTY_ADVERT_ID = -1L
private const val EMPTY_LIMIT = 0
private const val EMPTY_OFFSET = 0

/**
 * Format of the client time sent with message loads. SimpleDateFormat built this way uses the
 * device's default locale and time zone.
 */
private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
/**
 * Server error code that getMessageSendEvent turns into DuplicateMessageException instead of
 * ServerResponseException.
 */
private const val DUPLICATE_MESSAGE_ERROR_CODE = 1220
private const val ERROR_FORMAT = "Error code %d, %s"

private val TAG = Logger.makeLogTag("DefaultConversationRepository")

/**
 * Default implementation of [ConversationRepository]
 */
internal class DefaultConversationRepository(
    private val messageApiClient: MessageApiClient,
    private val conversationApiNetworkDataSource: ConversationApiNetworkDataSource,
    apiSendMessageResponseMapper: Mapper<in ApiSendMessageResponse, out SendMessageResponse?>,
    private val imageCompressor: ConversationImageCompressor,
    private val auth: Auth,
    private val reportUserDataSource: ReportUserDataSource,
    private val apiErrorExceptionFactory: ApiErrorExceptionFactory
) : ConversationRepository {

  // The cast drops the constructor's variance projections so that map can be called directly with
  // an ApiSendMessageResponse.
  private val apiSendMessageResponseMapper: Mapper<ApiSendMessageResponse, SendMessageResponse> =
      apiSendMessageResponseMapper as Mapper<ApiSendMessageResponse, SendMessageResponse>
  // Starts as Empty. It is replaced by setActiveConversation, reset by unsetActiveConversation and
  // read by shouldShowNotification.
  private var activeConversation: ActiveConversation = ActiveConversation.Empty

  override fun setActiveConversation(activeConversation: ActiveConversation) {
    this.activeConversation = activeConversation
  }

  override fun unsetActiveConversation() {
    activeConversation = ActiveConversation.Empty
  }

  // A notification is suppressed only when the id matches and the active conversation is Started.
  // For example, id 5 against a Started conversation 5 gives false, while id 7 against that same
  // conversation gives true.
  override fun shouldShowNotification(conversationId: Long): Boolean {
    return conversationId != activeConversation.conversationId ||
        activeConversation !is ActiveConversation.Started
  }

  override fun loadMessages(
      auth: Auth,
      destination: MessageDestination,
      receiverId: Long,
      limit: Int,
      topMessageId: Long?
  ): MessagesLoadedEvent {
    // Only the four listed network exceptions become error events; any other exception propagates
    // to the caller.
    return try {
      val response = messageApiClient.getMessages(
          auth, destination, receiverId, limit, clientTime, topMessageId)
      MessagesLoadedEvent(response)
    } catch (ex: NotFoundException) {
      MessagesLoadedEvent(ex)
    } catch (ex: ServerResponseException) {
      MessagesLoadedEvent(ex)
    } catch (ex: AuthenticationException) {
      MessagesLoadedEvent(ex)
    } catch (ex: NoConnectionException) {
      MessagesLoadedEvent(ex)
    }
  }

  override fun loadMessage(
      auth: Auth,
      messageId: Long
  ): MessageLoadedEvent {
    return try {
      val response = messageApiClient.getMessage(auth, messageId)
      MessageLoadedEvent(response)
    } catch (ex: NotFoundException) {
      MessageLoadedEvent(ex)
    } catch (ex: ServerResponseException) {
      MessageLoadedEvent(ex)
    } catch (ex: AuthenticationException) {
      MessageLoadedEvent(ex)
    } catch (ex: NoConnectionException) {
      MessageLoadedEvent(ex)
    }
  }

  // Reads the current device time fresh on each access, building a new SimpleDateFormat every
  // time.
  private val clientTime: String
    get() {
      val calendar = Calendar.getInstance()
      val time = calendar.time
      val dateFormat = SimpleDateFormat(DATE_FORMAT)
      return dateFormat.format(time)
    }

  override fun blockConversation(conversationId: Long): Response<Unit, Exception> {
    return try {
      // A false result is treated as a failure even though no exception was thrown.
      val isBlocked = messageApiClient.blockUser(conversationId, auth)

      if (isBlocked) {
        Response.Success(Unit)
      } else {
        Response.Error(
            Exception("Block user request failed with false result"))
      }
    } catch (exception: Exception) {
      Response.Error(exception)
    }
  }

  override fun reportUser(userId: String): Response<Unit, Exception> {
    // Error handling is left to executeSafely and asNewResponse with apiErrorExceptionFactory;
    // this method has no try/catch of its own.
    return reportUserDataSource.reportUser(userId).executeSafely().asNewResponse(apiErrorExceptionFactory)
  }

  override fun deleteConversation(conversationId: Long): Response<Unit, Exception> {
    return try {
      // The success payload is not needed by callers, so it is reduced to Unit; an Error is passed
      // through unchanged.
      when (val response = messageApiClient.postDeleteConversation(auth, conversationId).toNewResponse()) {
        is Response.Success -> Response.Success(Unit)
        is Response.Error -> response
      }
    } catch (exception: Exception) {
      Response.Error(exception)
    }
  }

  /**
   * The server sends nothing back for a read mark, so only an exception from the request makes
   * this an error.
   */
  override fun markMessageRead(messageId: Long, conversationId: Long): Response<Unit, Exception> {
    return try {
      messageApiClient.postMarkAsRead(auth, messageId, conversationId)
      Response.Success(Unit)
    } catch (exception: Exception) {
      Response.Error(exception)
    }
  }

  override fun sendMessageAction(path: String): Response<Unit, Exception> {
    // The empty lambda discards the successful value, keeping only success or failure.
    return conversationApiNetworkDataSource.sendMessageAction(path).map { }
  }

  override fun sendTextMessage(message: OutgoingTextMessage): MessageSendEvent {
    return sendMessage(message)
  }

  override fun sendDocument(message: OutgoingDocumentMessage): MessageSendEvent {
    return sendMessage(message)
  }

  override fun sendImage(message: OutgoingImageMessage): MessageSendEvent {
    // Compressed files are removed only after the send returns, so the upload can still read them.
    val event = sendMessage(getCompressedImageMessage(message))
    imageCompressor.removeCompressedFiles()
    return event
  }

  override fun sendAudio(message: OutgoingAudioMessage): MessageSendEvent {
    return sendMessage(message)
  }

  override fun sendLocation(message: OutgoingLocationMessage): MessageSendEvent {
    return sendMessage(message)
  }

  override fun cancelUploadingFileMessage() {
    conversationApiNetworkDataSource.cancelSendRequest()
  }

  private fun sendMessage(message: Message): MessageSendEvent {
    val response = conversationApiNetworkDataSource.sendMessage(message)
    // Logging happens before mapping, so server-reported errors are logged even though they are
    // then returned as events.
    logIfError(response)
    return getMessageSendEvent(response)
  }

  private fun getMessageSendEvent(response: ApiResponse<ApiSendMessageResponse>): MessageSendEvent {
    val exception = response.exception
    if (exception != null) {
      return MessageSendEvent(exception)
    }

    // When there is no exception, a missing result is thrown as IllegalStateException rather than
    // wrapped in an event.
    val messageResponse = response.result
        ?: throw IllegalStateException("Response is empty $response")
    val errorMessage = messageResponse.error
    // A null error field means success. Otherwise errorCode picks the exception type: code 1220
    // gives DuplicateMessageException, and any other code gives ServerResponseException, both
    // carrying the server's message and code.
    return if (errorMessage == null) {
      MessageSendEvent(apiSendMessageResponseMapper.map(messageResponse))
    } else {
      val errorCode = messageResponse.errorCode
      val messageException = if (errorCode == DUPLICATE_MESSAGE_ERROR_CODE) DuplicateMessageException(errorMessage, errorCode) else ServerResponseException(errorMessage, errorCode)
      MessageSendEvent(messageException)
    }
  }

  private fun logIfError(response: ApiResponse<ApiSendMessageResponse>) {
    val exception = response.exception
    if (exception == null) {
      val messageResponse = response.result
      // This assumes a result is present whenever exception is null. Only a non-empty error is
      // logged, yet getMessageSendEvent turns any non-null error into an error event.
      if (!messageResponse!!.error.isNullOrEmpty()) {
        val errorMessage = String.format(ERROR_FORMAT,
            messageResponse.errorCode, messageResponse.error)
        Logger.e(TAG, errorMessage)
      }
    } else {
      Logger.e(TAG, exception.localizedMessage, exception)
    }
  }

  private fun getCompressedImageMessage(message: OutgoingImageMessage): OutgoingImageMessage {
    // Builds a new message with the same receiver and destination. Image order is kept, and each
    // path is replaced by its compressed file when one was produced.
    val images = ArrayList<String>(message.imagePaths.size)
    for (inputFilePath in message.imagePaths) {
      val outputFilePath = getCompressedImagePath(inputFilePath)
      images.add(outputFilePath)
    }
    return OutgoingImageMessage(message.receiverId, message.destination, images)
  }

  private fun getCompressedImagePath(inputImagePath: String): String {
    val compressedImage = imageCompressor.getCompressedImageFile(inputImagePath)
    // A null from the compressor falls back to the original path, so that image is sent
    // uncompressed.
    return if (compressedImage == null) {
      Logger.w(TAG, "can't compress image, inputFile $inputImagePath")
      inputImagePath
    } else {
      compressedImage.absolutePath
    }
  }

  override fun getUnreadCount(): Response<Int, Exception> {
    return try {
      // Only unreadConversationsCount is used from this response, narrowed to Int.
      val response = messageApiClient.getAllConversations(auth, EMPTY_LIMIT, EMPTY_OFFSET, EMPTY_ADVERT_ID)
      when (val newResponse = response.toNewResponse()) {
        is Response.Success -> Response.Success(newResponse.result.unreadConversationsCount.toInt())
        is Response.Error -> newResponse
      }
    } catch (ex: Exception) {
      // The four network exceptions become Response.Error and anything else is rethrown. Block and
      // delete, by contrast, wrap every exception.
      when (ex) {
        is NotFoundException,
        is ServerResponseException,
        is AuthenticationException,
        is NoConnectionException ->
          Response.Error(ex)
        else ->
          throw ex
      }
    }
  }
}
