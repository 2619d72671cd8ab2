/*
 * Closed set of own-advert list load states: first or later loading, success, an empty list, an
 * empty search result, or an error holding its exception.
 */
package kz.albevo.message.conversation.attach.advert.presentation.model

internal sealed class OwnAdvertsLoadStatus {
    object InitialLoading : OwnAdvertsLoadStatus()
    object Loading : OwnAdvertsLoadStatus()
    object Success : OwnAdvertsLoadStatus()
    object EmptyList : OwnAdvertsLoadStatus()
    object EmptySearchList : OwnAdvertsLoadStatus()

    data class Error internal constructor(val exception: Exception) : OwnAdvertsLoadStatus()
}
