/*
 * Sealed set of three list states: adverts to show, an empty search result, or an empty list.
 */
package kz.albevo.message.conversation.attach.advert.presentation.model

sealed interface OwnAdvertViewState {
    data class Adverts(val items: List<OwnAdvertViewData>): OwnAdvertViewState
    object EmptySearchList: OwnAdvertViewState
    object EmptyList: OwnAdvertViewState
}
