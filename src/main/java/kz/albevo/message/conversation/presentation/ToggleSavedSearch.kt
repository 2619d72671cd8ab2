/*
 * Forwards a toggle-saved-search click, with both integer arguments and the component data, to the
 * saved-search callbacks without changing them.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData
import kz.albevo.message.conversation.presentation.callback.SavedSearchCallbacks

internal suspend fun SavedSearchCallbacks.toggleSavedSearch(value: Int, intValue: Int, messageComponentData: MessageComponentData) {
    onToggleSavedSearchButtonClicked(value, intValue, messageComponentData)
}
