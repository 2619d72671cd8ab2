/*
 * Describes where a conversation was opened from and resolves which id to start it with.
 */
package kz.albevo.message.conversation.presentation.model

import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.message.domain.model.Conversation

data class ConversationSource(
    val messageSource: MessageSource,
    val advertSource: String?,
    val conversationId: Long,
    val conversation: Conversation?,
    val advertData: ConversationAdvertData?,
    val advertTypeInAdvertList: String?,
    var initialMessageText: String?
) {

    /**
     * Prefers the advert id, then the loaded conversation's id, then conversationId; with no
     * advert id and a null conversation, conversationId is returned as text.
     */
    fun getInitialConversationId(): String {
        return getAdvertConversationId() ?: conversation?.id?.toString() ?: conversationId.toString()
    }

    /**
     * Advert and seller-page sources must carry an advert id and throw IllegalStateException
     * without one; other sources give null.
     */
    fun getAdvertConversationId(): String? {
        return when (messageSource) {
            MessageSource.FromAdvert -> advertData?.advertId?.toString()
                ?: error("Advert id is null for message source FromAdvert")
            MessageSource.SellerPage -> advertData?.advertId?.toString()
                    ?: error("Advert id is null for message source SellerPage")
            else -> null
        }
    }
}
