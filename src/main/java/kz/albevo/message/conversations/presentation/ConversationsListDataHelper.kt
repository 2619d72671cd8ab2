package kz.albevo.message.conversations.presentation

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kz.albevo.message.conversations.domain.EmptyException
import kz.albevo.message.domain.ConversationListRepository
import kz.albevo.message.domain.model.Conversation
import kz.albevo.message.domain.model.response.ConversationsResponse
import kz.albevo.sdk.util.model.Response
import kz.albevo.websocket.data.model.MainChannelMessage
import kz.albevo.websocket.domain.MainChannelMessageHandler
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private const val FIRST_PAGE_LIMIT = 20

/**
 * Loads the conversation list page by page and keeps the pages loaded so far, so each answer it
 * reports holds the whole list. A main channel message (new or read messages elsewhere) reloads
 * the loaded part of the list, whose unread counts have changed.
 *
 * The loads block the calling thread: the presenter calls them on its IO context.
 */
internal class ConversationsListDataHelper(
    private val onConversationsLoaded: (Response<ConversationsResponse, Exception>) -> Unit,
    private val onUnreadConversationsCountUpdated: (List<Conversation>) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val ioContext: CoroutineContext,
) : MainChannelMessageHandler, KoinComponent {

    private val conversationListRepository: ConversationListRepository by inject()

    @Volatile
    private var loadedConversations: List<Conversation> = emptyList()

    /**
     * Loads the first page, replacing what was loaded before.
     */
    fun loadConversations() {
        val response = conversationListRepository.getConversations(limit = FIRST_PAGE_LIMIT, offset = 0)
        if (response is Response.Success) {
            loadedConversations = response.result.conversations
        }
        onConversationsLoaded(response)
    }

    /**
     * Loads the next [limit] conversations after those loaded and reports the joined list; a page
     * with no conversations ends in [EmptyException], as there is nothing more to show.
     */
    fun loadMoreConversations(limit: Int) {
        val loaded = loadedConversations
        val response = conversationListRepository.getConversations(limit = limit, offset = loaded.size)
        val result = when (response) {
            is Response.Success -> {
                val page = response.result
                if (page.conversations.isEmpty()) {
                    Response.Error(EmptyException())
                } else {
                    // A conversation that moved up meanwhile may come again in the next page.
                    val joined = (loaded + page.conversations).distinctBy { it.id }
                    loadedConversations = joined
                    Response.Success(page.copy(conversations = joined))
                }
            }
            is Response.Error -> response
        }
        onConversationsLoaded(result)
    }

    override fun onMainChannelMessageReceive(message: MainChannelMessage) {
        coroutineScope.launch(ioContext) {
            val limit = maxOf(loadedConversations.size, FIRST_PAGE_LIMIT)
            val response = conversationListRepository.getConversations(limit = limit, offset = 0)
            if (response is Response.Success) {
                loadedConversations = response.result.conversations
                onUnreadConversationsCountUpdated(response.result.conversations)
            }
        }
    }
}
