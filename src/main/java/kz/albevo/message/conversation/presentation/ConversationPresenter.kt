package kz.albevo.message.conversation.presentation

import kz.albevo.sdk.util.Logger

private val TAG: String = Logger.makeLogTag("ConversationPresenter")



/**
 * Page size for message loads; NOT_LOAD_LIMIT of 0 means load none.
 */
const val MESSAGES_LIMIT = 20

private const val NOT_LOAD_LIMIT = 0

private const val NO_ID = 0L
private const val NO_USER_ID = -1L
private const val CONVERSATION_NO_ID = 0

private const val FILE_FORMAT_VIDEO = "video"

private const val EMPTY_STRING = ""

private const val INVALID_FILE_NAME = ".."


/**
 * Delay in milliseconds, so 200L is a fifth of a second.
 */
private const val LOAD_LAST_MESSAGE_DELAY_MS = 200L
