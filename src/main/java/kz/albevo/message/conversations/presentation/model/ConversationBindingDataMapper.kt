package kz.albevo.message.conversations.presentation.model

import android.content.Context
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kz.albevo.message.R
import kz.albevo.message.domain.MessagePhotoPlaceHolderFactory
import kz.albevo.message.domain.TimeLabelProvider
import kz.albevo.message.domain.model.Conversation

/**
 * Server format of a conversation's updatedAt.
 */
private const val UPDATED_AT_FORMAT = "yyyy-MM-dd HH:mm:ss"

/**
 * Turns a conversation into the values one row of the conversation list shows.
 */
class ConversationBindingDataMapper(
    private val timeLabelProvider: TimeLabelProvider,
    private val placeholderFactory: MessagePhotoPlaceHolderFactory,
    private val context: Context,
    private val isOnlineStatusEnabled: Boolean,
) {

    fun toBindingData(conversation: Conversation): ConversationBindingData {
        val other = conversation.other
        return ConversationBindingData(
            id = conversation.id,
            // A member without a logo of their own gets the placeholder of the advert's section.
            defaultLogoResId = if (other == null || other.isDefaultLogo) {
                placeholderFactory.getConversationPhotoPlaceHolderResIdBySection(conversation.advertSectionId)
            } else {
                null
            },
            profileLogo = other?.profileLogo.orEmpty(),
            isBotIconVisible = other?.isBot ?: false,
            conversationName = other?.name.orEmpty(),
            lastMessage = conversation.lastMessageText
                ?.takeIf { it.isNotBlank() }
                ?: context.getString(R.string.any_new_message),
            time = getTimeLabel(conversation.updatedAt),
            unreadCounterText = conversation.unreadMessagesCount
                .takeIf { it > 0 }
                ?.toString(),
            messageStatusResId = getMessageStatusResId(conversation),
            isOnlineStatusVisible = isOnlineStatusEnabled && conversation.isOnline,
        )
    }

    private fun getTimeLabel(updatedAt: String?): String {
        if (updatedAt.isNullOrEmpty()) return ""
        return try {
            SimpleDateFormat(UPDATED_AT_FORMAT, Locale.getDefault()).parse(updatedAt)
                ?.let(timeLabelProvider::getTimeLabel)
                .orEmpty()
        } catch (e: ParseException) {
            ""
        }
    }

    /**
     * Only the user's own last message shows a status: sent while the other side has not read it,
     * read after.
     */
    private fun getMessageStatusResId(conversation: Conversation): Int? = when {
        conversation.isLastMessageOther -> null
        conversation.isOtherUnread -> R.drawable.ic_conversations_item_message_status_send
        else -> R.drawable.ic_conversations_item_message_status_read
    }
}
