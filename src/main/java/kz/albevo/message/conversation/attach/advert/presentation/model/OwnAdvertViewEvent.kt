/*
 * Sealed set of three events: Loading with a refreshing flag, Error holding an Exception, and
 * Empty.
 */
package kz.albevo.message.conversation.attach.advert.presentation.model

sealed interface OwnAdvertViewEvent {
    data class Loading(val shouldShowRefreshing: Boolean): OwnAdvertViewEvent
    data class Error(val exception: Exception): OwnAdvertViewEvent
    object Empty: OwnAdvertViewEvent
}
