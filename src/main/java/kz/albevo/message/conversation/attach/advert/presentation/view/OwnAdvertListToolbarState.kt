/*
 * Immutable toolbar search state; by default search is hidden but available.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view

data class OwnAdvertListToolbarState(
    val isSearchVisible: Boolean = false,
    val isSearchAvailable: Boolean = true,
    val searchText: String = ""
)
