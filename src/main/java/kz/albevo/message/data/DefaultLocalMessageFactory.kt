/*
 * Builds ServerMessage values for messages created on this device before the server has given them
 * an id. Each public method forwards to one private builder per kind: text, audio, document,
 * location or date separator. The builders mark the result local and pending and set the id to
 * NO_GLOBAL_ID. Except for the separator, each also pairs the content component with an empty Time
 * component. When the caller does not pass a local id or a creation date, they come from the
 * injected UUIDFactory and DateFactory. createServerMessageWithCustomArguments rebuilds such a
 * message from a stored queue request, carrying over its local id, date and error flag.
 */
package kz.albevo.message.data

import java.net.URLConnection

import kz.albevo.message.domain.DateFactory
import kz.albevo.message.domain.LocalMessageFactory
import kz.albevo.message.domain.UUIDFactory
import kz.albevo.message.domain.model.component.MessageComponent
import kz.albevo.message.domain.model.component.MessageComponentModel
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.message.MessageQueueRequestData
import kz.albevo.message.domain.model.message.MessageType
import kz.albevo.message.domain.model.message.OutgoingAudioMessage
import kz.albevo.message.domain.model.message.OutgoingDocumentMessage
import kz.albevo.message.domain.model.message.OutgoingLocationMessage
import kz.albevo.message.domain.model.message.ServerMessage

/**
 * Default text for component models; the Time component is built with it, so its model carries no
 * text.
 */
private const val EMPTY_STRING = ""

/**
 * Used as both the message id and each component's messageId for messages that have no server id
 * yet.
 */
internal const val NO_GLOBAL_ID = -1L

internal class DefaultLocalMessageFactory(
    private val uuidFactory: UUIDFactory,
    private val dateFactory: DateFactory,
) : LocalMessageFactory {

    /**
     * Gets a fresh local id and date on every call, because the default arguments of
     * createLocalServerMessage are evaluated anew on each invocation.
     */
    override fun createTextServerMessage(text: String): ServerMessage {
        return createLocalServerMessage(
            rawMessageText = text,
            hasError = false,
        )
    }

    /**
     * The caller supplies the local id, for example to match a queued request; the date is still
     * taken from DateFactory.
     */
    override fun createTextServerMessage(text: String, localId: String): ServerMessage {
        return createLocalServerMessage(
            rawMessageText = text,
            localId = localId,
            hasError = false,
        )
    }

    /**
     * Nothing is generated here: the local id and date both come from the caller, and the error
     * flag is false.
     */
    override fun createTextServerMessageWithCustomArguments(
        text: String,
        localId: String,
        createdAt: String,
    ): ServerMessage = createLocalServerMessage(
        rawMessageText = text,
        localId = localId,
        createdAt = createdAt,
        hasError = false,
    )

    /**
     * Unlike the queue-request path below, the error flag here is always false.
     */
    override fun createAudioServerMessageWithCustomArguments(
        localId: String,
        audioFileLength: Int,
        audioFilePath: String,
        createdAt: String
    ): ServerMessage = createLocalAudioMessage(
        localId = localId,
        createdAt = createdAt,
        audioFileLength = audioFileLength,
        audioFilePath = audioFilePath
    )

    /**
     * timestamp may be null, in which case the separator's text ends up empty.
     */
    override fun createSeparatorDateServerMessage(
        localId: String,
        createdAt: String,
        timestamp: Long?
    ): ServerMessage = createLocalSeparatorDateServerMessage(
        localId = localId,
        createdAt = createdAt,
        timestamp = timestamp
    )

    /**
     * The local id and creation date are generated; coordinates and zoom are passed through
     * unchanged as strings.
     */
    override fun createLocationServerMessage(
        latitude: String,
        longitude: String,
        zoom: String
    ): ServerMessage = createLocalLocationServerMessage(
        latitude = latitude,
        longitude = longitude,
        zoom = zoom,
    )

    /**
     * mimeType is taken as given here, while the queue-request path derives it from the file name
     * instead.
     */
    override fun createFileServerMessage(
        fileName: String,
        mimeType: String,
    ): ServerMessage = createLocalFileServerMessage(
        fileName = fileName,
        mimeType = mimeType,
    )

    /**
     * Precondition: messageRequest.message must be the outgoing subtype matching type
     * (OutgoingAudioMessage for Audio, OutgoingLocationMessage for Location,
     * OutgoingDocumentMessage for Document); otherwise the cast throws ClassCastException.
     */
    override fun createServerMessageWithCustomArguments(
        type: MessageType,
        messageRequest: MessageQueueRequestData,
    ): ServerMessage = when (type) {
        MessageType.Audio -> {
            createLocalAudioMessage(
                localId = messageRequest.localId,
                createdAt = messageRequest.createdAt,
                audioFileLength = (messageRequest.message as OutgoingAudioMessage).audioLengthInSeconds,
                audioFilePath = (messageRequest.message as OutgoingAudioMessage).filePath,
                hasError = messageRequest.hasError,
            )
        }

        MessageType.Location -> {
            createLocalLocationServerMessage(
                localId = messageRequest.localId,
                createdAt = messageRequest.createdAt,
                latitude = (messageRequest.message as OutgoingLocationMessage).lat,
                longitude = (messageRequest.message as OutgoingLocationMessage).lon,
                zoom = (messageRequest.message as OutgoingLocationMessage).zoom,
                hasError = messageRequest.hasError,
            )
        }

        // The MIME type is guessed from the file name; when no guess is possible the null becomes
        // an empty string, so the model never holds null here.
        MessageType.Document -> {
            createLocalFileServerMessage(
                localId = messageRequest.localId,
                createdAt = messageRequest.createdAt,
                fileName = (messageRequest.message as OutgoingDocumentMessage).fileName,
                mimeType = resolveFileMimeType(
                    fileName = (messageRequest.message as OutgoingDocumentMessage).fileName
                ).orEmpty(),
                hasError = messageRequest.hasError,
            )
        }

        else -> {
            // Every other type, SeparatorDate included, is rebuilt as a plain text message from
            // message.text.
            createLocalServerMessage(
                rawMessageText = messageRequest.message.text,
                localId = messageRequest.localId,
                createdAt = messageRequest.createdAt,
                hasError = messageRequest.hasError,
            )
        }
    }

    /**
     * The audio rides in a component of kind Audio whose model holds the length and the local file
     * path as audioUrl; the message itself is typed Message and gets no text. Only the
     * queue-request path passes a hasError other than false.
     */
    private fun createLocalAudioMessage(
        localId: String,
        audioFileLength: Int,
        audioFilePath: String,
        createdAt: String,
        hasError: Boolean = false,
    ): ServerMessage {
        return ServerMessage(
            type = MessageType.Message,
            id = NO_GLOBAL_ID,
            localId = localId,
            isLocalMessage = true,
            isPending = true,
            isErrorState = hasError,
            createdAt = createdAt,
            messageComponents = listOf(
                MessageComponent(
                    kind = MessageComponentType.Audio,
                    default = MessageComponentType.Text,
                    model = MessageComponentModel(
                        audioLength = audioFileLength,
                        audioUrl = audioFilePath,
                    ),
                    messageId = NO_GLOBAL_ID,
                ),
                createMessageComponent(
                    messageComponentType = MessageComponentType.Time,
                    messageComponentId = NO_GLOBAL_ID,
                )
            ),
        )
    }

    /**
     * The file name serves as the message text, the component text and the document value, so the
     * item has something to show before upload.
     */
    private fun createLocalFileServerMessage(
        fileName: String,
        mimeType: String,
        localId: String = createLocalId(),
        createdAt: String = createDate(),
        hasError: Boolean = false,
    ): ServerMessage {
        return ServerMessage(
            type = MessageType.Document,
            text = fileName,
            id = NO_GLOBAL_ID,
            localId = localId,
            isLocalMessage = true,
            isPending = true,
            isErrorState = hasError,
            createdAt = createdAt,
            messageComponents = listOf(
                MessageComponent(
                    kind = MessageComponentType.Document,
                    default = MessageComponentType.Text,
                    model = MessageComponentModel(
                        text = fileName,
                        document = fileName,
                        mimeType = mimeType,
                        // the document is still a local file, not yet uploaded
                        isLoading = true,
                    ),
                    messageId = NO_GLOBAL_ID,
                ),
                createMessageComponent(
                    messageComponentType = MessageComponentType.Time,
                    messageComponentId = NO_GLOBAL_ID,
                )
            ),
        )
    }

    /**
     * The text goes both into the message and into its Text component; hasError has no default, so
     * every caller must state it.
     */
    private fun createLocalServerMessage(
        rawMessageText: String,
        localId: String = createLocalId(),
        createdAt: String = createDate(),
        hasError: Boolean,
    ): ServerMessage {
        return ServerMessage(
            type = MessageType.Message,
            text = rawMessageText,
            id = NO_GLOBAL_ID,
            localId = localId,
            isLocalMessage = true,
            isPending = true,
            isErrorState = hasError,
            createdAt = createdAt,
            messageComponents = listOf(
                createMessageComponent(
                    messageComponentType = MessageComponentType.Text,
                    messageComponentId = NO_GLOBAL_ID,
                    messageComponentModelText = rawMessageText,
                ),
                createMessageComponent(
                    messageComponentType = MessageComponentType.Time,
                    messageComponentId = NO_GLOBAL_ID,
                )
            ),
        )
    }

    /**
     * No components and no error flag are set, so those keep ServerMessage's defaults. Example:
     * timestamp 42 gives text "42", and null gives "".
     */
    private fun createLocalSeparatorDateServerMessage(
        localId: String,
        createdAt: String?,
        timestamp: Long?
    ): ServerMessage {
        return ServerMessage(
            type = MessageType.SeparatorDate,
            text = timestamp?.toString().orEmpty(),
            id = NO_GLOBAL_ID,
            localId = localId,
            isLocalMessage = true,
            isPending = true,
            createdAt = createdAt,
        )
    }

    /**
     * isLocalMessage and isPending can be overridden, but every caller in this class leaves both
     * at true.
     */
    private fun createLocalLocationServerMessage(
        localId: String = createLocalId(),
        createdAt: String = createDate(),
        latitude: String,
        longitude: String,
        zoom: String,
        isLocalMessage: Boolean = true,
        isPending: Boolean = true,
        hasError: Boolean = false,
    ): ServerMessage {
        return ServerMessage(
            type = MessageType.Location,
            id = NO_GLOBAL_ID,
            localId = localId,
            isLocalMessage = isLocalMessage,
            isPending = isPending,
            isErrorState = hasError,
            createdAt = createdAt,
            messageComponents = listOf(
                MessageComponent(
                    kind = MessageComponentType.Location,
                    default = MessageComponentType.Text,
                    model = MessageComponentModel(
                        lat = latitude,
                        lon = longitude,
                        zoom = zoom,
                    ),
                    messageId = NO_GLOBAL_ID,
                ),
                createMessageComponent(
                    messageComponentType = MessageComponentType.Time,
                    messageComponentId = NO_GLOBAL_ID,
                )
            ),
        )
    }

    /**
     * Both kind and default are set to the given type, and the model holds only text, empty unless
     * one is passed.
     */
    private fun createMessageComponent(
        messageComponentType: MessageComponentType,
        messageComponentId: Long,
        messageComponentModelText: String = EMPTY_STRING
    ): MessageComponent {
        val localSpannableMessageComponentModel =
            MessageComponentModel(
                text = messageComponentModelText,
            )
        return MessageComponent(
            kind = messageComponentType,
            default = messageComponentType,
            model = localSpannableMessageComponentModel,
            messageId = messageComponentId,
        )
    }

    private fun createDate(): String {
        return dateFactory.createDate()
    }

    private fun createLocalId(): String {
        return uuidFactory.createUUID()
    }

    /**
     * guessContentTypeFromName returns null when it cannot guess a type from the name; any
     * exception is also turned into null, so a bad name never stops the message from being built.
     */
    private fun resolveFileMimeType(fileName: String): String? {
        return try {
            URLConnection.guessContentTypeFromName(fileName)
        } catch (e: Exception) {
            null
        }
    }
}
