/*
 * Supplies a stateless no-op SavedSearchCallbacks: each of the three suspend handlers returns at
 * once without using the query, id, position or message data, so saved-search buttons do nothing.
 */
package kz.albevo.message.conversation.presentation.callback

import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.searchquery.domain.model.SearchQuery

internal object EmptySavedSearchCallbacks: SavedSearchCallbacks {
    override suspend fun onTransitionSavedSearchButtonClicked(searchQuery: SearchQuery) { }
    override suspend fun onToggleSavedSearchButtonClicked(
        queryId: Int,
        position: Int,
        messageComponentData: MessageComponentData
    ) { }
    override suspend fun onExtendSavedSearchButtonClicked(
        queryId: Int,
        position: Int,
        messageComponentData: MessageComponentData
    ) { }
}
