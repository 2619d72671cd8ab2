/*
 * Supplies the messaging client's settings: the server endpoint, reconnect timing, the user id, a
 * general token and a token per client id and channel.
 */
package kz.albevo.messaging.domain

import kz.albevo.messaging.domain.model.ReconnectConfiguration
import kz.albevo.messaging.domain.model.Token

interface Configuration {

    fun endpoint(): String

    fun reconnectConfiguration(): ReconnectConfiguration

    fun privateToken(clientId: String, channel: String): Token

    fun tokenV2(): Token

    fun userId(): String
}
