/*
 * A contract for refreshing one message by a nullable id, or all of them.
 */
package kz.albevo.websocket.domain

/**update conversation messages*/
interface ConversationMessagesController {
    fun updateMessage(messageId: Long?)
    fun updateMessages()
}
