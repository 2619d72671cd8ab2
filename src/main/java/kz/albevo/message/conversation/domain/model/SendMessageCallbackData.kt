/*
 * Bundles thread id, sources, user type, advert data and content type into one value; only
 * advertSource can be reassigned.
 */
package kz.albevo.message.conversation.domain.model

data class SendMessageCallbackData(
    val threadId: String?,
    var advertSource: String?,
    val userType: String,
    val messageSource: MessageSource,
    val conversationAdvertData: ConversationAdvertData?,
    val contentType: ConversationContentType? = null,
    val type: String?
)
