/*
 * Declares suspend handlers for saved-search buttons: opening a search by its query, and toggling
 * or extending one by id with position and component data.
 */
package kz.albevo.message.conversation.presentation.callback

import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.searchquery.domain.model.SearchQuery

interface SavedSearchCallbacks {
    suspend fun onTransitionSavedSearchButtonClicked(searchQuery: SearchQuery)
    suspend fun onToggleSavedSearchButtonClicked(queryId: Int, position: Int, messageComponentData: MessageComponentData)
    suspend fun onExtendSavedSearchButtonClicked(queryId: Int, position: Int, messageComponentData: MessageComponentData)
}
