/*
 * Pairs an id with its destination and turns them into one request parameter, for example
 * ("thread_id", "42").
 */
package kz.albevo.message.domain.model

import java.io.Serializable

data class MessageReceiver(
    val id: Long,
    val messageDestination: MessageDestination
) : Serializable {

    fun toRequestParameters(): Pair<String, String> {
        return messageDestination.value to id.toString()
    }
}
