/*
 * Shortcut badge callback that ignores unread-count updates and conversation exits alike.
 */
package kz.albevo.message.common.domain

internal object EmptyShortcutBadgeCallback : ShortcutBadgeCallback {

    override fun onConversationUnreadCountUpdate(count: Int) = Unit
    override fun onConversationExit() = Unit
}
