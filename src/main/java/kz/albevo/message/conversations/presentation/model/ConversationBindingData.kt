/*
 * Display-ready values for one conversation row: a null counter or status hides that view, and id
 * matches rows across updates.
 */
package kz.albevo.message.conversations.presentation.model

data class ConversationBindingData(
    val id: Long,
    val defaultLogoResId: Int?,
    val profileLogo: String,
    val isBotIconVisible: Boolean,
    val conversationName: String,
    val lastMessage: String,
    val time: String,
    val unreadCounterText: String?,
    val messageStatusResId: Int?,
    val isOnlineStatusVisible: Boolean
)
