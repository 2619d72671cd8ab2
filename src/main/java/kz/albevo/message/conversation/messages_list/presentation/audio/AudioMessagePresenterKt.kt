/*
 * Holds constants for the audio presenter: the two-digit minutes:seconds format, the fallback
 * name, the URL separator and the log tag.
 */
package kz.albevo.message.conversation.messages_list.presentation.audio

import kz.albevo.sdk.util.Logger

internal const val TIMELINE_FORMAT = "%02d:%02d"

internal const val EMPTY_FILE_NAME = ""

internal const val URL_DELIMITER = "/"

internal val TAG = Logger.makeLogTag("AudioMessagePresenter")
