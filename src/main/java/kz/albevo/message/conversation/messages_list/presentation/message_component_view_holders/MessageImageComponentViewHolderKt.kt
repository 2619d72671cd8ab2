@file:JvmName("MessageImageComponentViewHolderKt")

package kz.albevo.message.conversation.messages_list.presentation.message_component_view_holders

import kz.albevo.sdk.util.Logger

/**
 * Load progress below this value is not drawn on the progress bar.
 */
internal const val PROGRESS_MINIMAL_THRESHOLD_VALUE = 20

internal val TAG: String = Logger.makeLogTag("MessageImageComponentViewHolder")
