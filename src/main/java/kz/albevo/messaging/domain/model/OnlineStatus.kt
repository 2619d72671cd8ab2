/*
 * Pairs a channel with an online flag, as passed to the join and leave callbacks.
 */
package kz.albevo.messaging.domain.model

data class OnlineStatus(
    val channel: String,
    val isOnline: Boolean
)
