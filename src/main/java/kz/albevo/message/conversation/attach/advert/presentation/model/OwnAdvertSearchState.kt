/*
 * Own-advert search bar state: either shown with its current text, which defaults to empty, or
 * hidden.
 */
package kz.albevo.message.conversation.attach.advert.presentation.model

internal sealed class OwnAdvertSearchState {

    data class Show internal constructor(
        val searchText: String = EMPTY_STRING,
    ) : OwnAdvertSearchState()

    object Hide:OwnAdvertSearchState()
}
