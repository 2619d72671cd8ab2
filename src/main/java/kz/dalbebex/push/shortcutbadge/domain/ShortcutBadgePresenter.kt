/*
 * Presenter for launcher badge counts, reacting to storage count changes, pushes, conversation
 * reads and clearing.
 */
package kz.dalbebex.push.shortcutbadge.domain

import kz.albevo.message.common.domain.ShortcutBadgeCallback

interface ShortcutBadgePresenter : ShortcutBadgeCallback {

    fun onStorageUpdateCountChange(count: Int)

    fun onPushReceive()

    fun onUnreadConversationRead()

    fun clearNotificationBadge()
}
