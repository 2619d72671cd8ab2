@file:JvmName("ConversationActivityKt")

package kz.albevo.message.conversation.presentation

import kz.albevo.sdk.util.Logger

private const val CONVERSATION_MEMENTO_KEY = "conversation_memento"
private const val MESSAGES_LIST_SCROLL_POSITION_KEY = "messages_list_scroll_position"
private const val PARTICIPANT_DIALOG_SHOWN_KEY = "participant_dialog_shown"
private const val BLOCK_USER_DIALOG_SHOWN_KEY = "block_user_dialog_shown"
private const val REPORT_USER_DIALOG_SHOWN_KEY = "report_user_dialog_shown"
private const val CALL_DIALOG_TAG = "call_dialog"
private const val CONFIRM_DELETE_DIALOG_SHOWN_KEY = "confirm_delete_dialog_shown"
private const val IMAGE_SOURCE_SELECTION_TAG = "image_source_selection"
private const val ATTACH_DIALOG_TAG = "attach_dialog"
private const val PREVIEW_SHOWN_KEY = "preview_shown_key"
/**
 * Marks that no scroll position was saved, so the list keeps its default position.
 */
private const val NO_RESTORED_SCROLL_POSITION = -1
/**
 * Error code used when a failure comes from a missing connection instead of the server.
 */
private const val NO_CONNECTION_ERROR_CODE = -1
/**
 * Delay in milliseconds before the keyboard is opened.
 */
private const val KEYBOARD_OPEN_DELAY = 300L
internal val TAG = Logger.makeLogTag("ConversationActivity")
