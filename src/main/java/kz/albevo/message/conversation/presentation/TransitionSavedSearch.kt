/*
 * Makes a saved-search transition click, which carries its search query, callable as an extension
 * on the saved-search callbacks.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks
import kz.albevo.searchquery.domain.model.SearchQuery

/**
 * Forwards the query unchanged to the callback.
 */
internal suspend fun SavedSearchCallbacks.transitionSavedSearch(searchQuery: SearchQuery) {
    onTransitionSavedSearchButtonClicked(searchQuery)
}
