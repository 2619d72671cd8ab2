/*
 * Callback told of conversation unread-count changes and of leaving a conversation.
 */
package kz.albevo.message.common.domain

interface ShortcutBadgeCallback {

    fun onConversationUnreadCountUpdate(count: Int)

    fun onConversationExit()
}
