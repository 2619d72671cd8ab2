/*
 * Value holding a message's payload, which may be null, and its channel name.
 */
package kz.albevo.messaging.domain.model

data class Message(
    val data: String?,
    val channel: String
)
