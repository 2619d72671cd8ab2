/*
 * Lets saved-search logic refresh one message component or show an error dialog.
 */
package kz.albevo.message.conversation.presentation.callback

import kz.albevo.message.conversation.messages_list.domain.model.MessageComponentData

interface SavedSearchView {
    fun updateList(messageComponentData: MessageComponentData)
    fun showErrorDialog(errorText: String, description: String, errorCode: Int)
}
