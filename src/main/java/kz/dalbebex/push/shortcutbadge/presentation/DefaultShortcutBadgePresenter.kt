package kz.dalbebex.push.shortcutbadge.presentation

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kz.albevo.message.domain.ConversationRepository
import kz.albevo.sdk.util.model.getOrNull
import kz.dalbebex.cabinet.badges.domain.CabinetBadgeRepository
import kz.dalbebex.push.shortcutbadge.domain.ShortcutBadgePresenter
import kz.dalbebex.utils.CoroutineContextProvider
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * Shows on the launcher icon the unread messages plus the user's advert badges. The message count
 * comes from the chat storage or the open conversation when they report it, and is read from the
 * server after a push or a read conversation; the advert badge count is always read from the server.
 */
class DefaultShortcutBadgePresenter(
    private val context: Context,
    private val cabinetBadgeRepository: CabinetBadgeRepository,
    private val conversationRepository: ConversationRepository,
    private val coroutineContextProvider: CoroutineContextProvider
) : ShortcutBadgePresenter {

    private val scope = CoroutineScope(SupervisorJob() + coroutineContextProvider.main)

    override fun onStorageUpdateCountChange(count: Int) {
        showBadge(unreadMessagesCount = count)
    }

    override fun onPushReceive() {
        refreshBadge()
    }

    override fun onUnreadConversationRead() {
        refreshBadge()
    }

    override fun onConversationUnreadCountUpdate(count: Int) {
        showBadge(unreadMessagesCount = count)
    }

    override fun onConversationExit() {
        refreshBadge()
    }

    override fun clearNotificationBadge() {
        ShortcutBadger.removeCount(context)
    }

    private fun refreshBadge() {
        scope.launch {
            val unreadMessagesCount = withContext(coroutineContextProvider.io) {
                conversationRepository.getUnreadCount().getOrNull()
            } ?: return@launch
            showBadge(unreadMessagesCount)
        }
    }

    private fun showBadge(unreadMessagesCount: Int) {
        scope.launch {
            val advertBadgeCount = withContext(coroutineContextProvider.io) {
                cabinetBadgeRepository.getUserAdvertBadge().getOrNull()?.badgeCount
            } ?: 0
            val count = unreadMessagesCount + advertBadgeCount
            if (count > 0) {
                ShortcutBadger.applyCount(context, count)
            } else {
                ShortcutBadger.removeCount(context)
            }
        }
    }
}
