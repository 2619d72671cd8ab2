/*
 * Wraps a single endpoint string in a data class.
 */
package kz.albevo.websocket.data.model

data class WebSocketProperty(
    val endpoint: String
)
