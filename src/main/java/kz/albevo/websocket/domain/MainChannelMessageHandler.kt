package kz.albevo.websocket.domain

import kz.albevo.websocket.data.model.MainChannelMessage

/**get [MainChannelMessage] on main channel update*/
interface MainChannelMessageHandler {
    /**
     * Called with each MainChannelMessage from the main channel.
     */
    fun onMainChannelMessageReceive(message: MainChannelMessage)
}
