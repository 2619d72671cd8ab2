/*
 * A callback contract that receives the channel name through onSubscribe.
 */
package kz.albevo.websocket.domain

interface WebSocketConnectionHandler {
    fun onSubscribe(channel: String)
}
