/*
 * A generic envelope that pairs an action name string with a payload of type T.
 */
package kz.albevo.websocket.data.model

data class WebSocketAction<T>(
    val action: String,
    val data: T
)
