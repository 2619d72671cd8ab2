/*
 * Creates and owns a single Centrifugo client built from a Configuration, connecting it on first
 * use and blocking until the connection attempt settles. getClient calls create only while no
 * client exists. create fetches a token, arms a one-count latch, builds and connects the client,
 * then waits on the latch. The inner Listener releases that latch on the first connect, disconnect
 * or error event, and answers private-channel token requests from the configuration. getClient,
 * create and destroy are synchronized on the holder, so only one of them runs at a time.
 */
package kz.albevo.messaging.centrifugoV2.data

import io.github.bratara.centrifuge.Client
import io.github.bratara.centrifuge.ConnectEvent
import io.github.bratara.centrifuge.DisconnectEvent
import io.github.bratara.centrifuge.ErrorEvent
import io.github.bratara.centrifuge.EventListener
import io.github.bratara.centrifuge.Options
import io.github.bratara.centrifuge.PrivateSubEvent
import io.github.bratara.centrifuge.TokenCallback
import io.github.bratara.centrifuge.reconnect.ReconnectConfiguration
import java.util.concurrent.CountDownLatch
import kz.albevo.messaging.domain.ClientHolder
import kz.albevo.messaging.domain.Configuration
import kz.albevo.sdk.util.Logger

/**
 * Class that handles centrifugo client lifecycle
 */
internal class CentrifugoClientHolder(
    private val configuration: Configuration
) : ClientHolder {

    /**
     * Stays null while the token is empty; destroy clears it, so the next getClient builds and
     * connects a fresh client.
     */
    private var centrifugoClient: Client? = null

    /**
     * Replaced on every create call; the listener always counts down whichever latch is current.
     */
    private var countDownLatch: CountDownLatch? = null

    /**
     * Synchronized: lazily calls create(), which blocks the caller until the first
     * connect, disconnect or error event.
     */
    @Synchronized
    override fun getClient(): Client? {
        if (centrifugoClient == null) {
            create()
        }
        return centrifugoClient
    }

    @Synchronized
    override fun create() {
        // With an empty token create returns without a client, so getClient returns null now and
        // tries again on its next call.
        val token = (getToken() ?: return)
        countDownLatch = CountDownLatch(LATCH_COUNT)
        connectToSocket(token)
        // await has no timeout, so if no connect, disconnect or error event ever fires, the caller
        // stays blocked while holding the holder's lock.
        countDownLatch?.await()
    }

    @Synchronized
    override fun destroy() {
        centrifugoClient?.disconnect()
        centrifugoClient = null
    }

    /*
    * Helper methods
     */

    private fun getToken(): String? {
        val token = configuration.tokenV2()
        if (token.isEmpty()) {
            Logger.e(TAG, "Token is empty")
            return null
        }
        return token.token
    }

    private fun connectToSocket(token: String) {
        val options = Options()
        options.reconnectConfiguration = mapReconnectConfiguration(configuration.reconnectConfiguration())
        // The request timeout comes from the reconnect settings, with milliseconds narrowed from
        // the configured type to Int.
        options.timeout = configuration.reconnectConfiguration().timeoutMilliseconds.toInt()

        val client = Client(
            configuration.endpoint(),
            options,
            Listener()
        )
        client.setToken(token)
        client.connect()
        // Set only after connect() returns, so getClient hands out a client on which connect has
        // already been called.
        centrifugoClient = client
    }

    private fun mapReconnectConfiguration(
        reconnectConfiguration: kz.albevo.messaging.domain.model.ReconnectConfiguration
    ) =
        ReconnectConfiguration(
            reconnectConfiguration.minMilliseconds,
            reconnectConfiguration.maxMilliseconds,
            reconnectConfiguration.numReconnect
        )

    /**
     * With LATCH_COUNT at 1, the first of these three events opens the latch, and later events
     * leave it at zero.
     */
    private inner class Listener : EventListener() {
        override fun onConnect(client: Client?, event: ConnectEvent) {
            countDownLatch?.countDown()
        }

        override fun onDisconnect(client: Client?, event: DisconnectEvent) {
            countDownLatch?.countDown()
        }

        override fun onError(client: Client?, event: ErrorEvent) {
            countDownLatch?.countDown()
        }

        override fun onPrivateSub(
            client: Client?,
            event: PrivateSubEvent?,
            tokenCallback: TokenCallback?
        ) {
            // The library may pass nulls; without both the event and a callback no token can be
            // supplied, so the request is dropped.
            if (event == null) return
            if (tokenCallback == null) return
            providePrivateChannelToken(event, tokenCallback)
        }
    }

    private fun providePrivateChannelToken(
        event: PrivateSubEvent,
        tokenCallback: TokenCallback
    ) {
        val token = configuration.privateToken(event.client, event.channel)

        // An empty private token fails the subscription with an exception that names the
        // requesting client.
        if (!token.isEmpty()) {
            tokenCallback.Done(token.token)
        } else {
            tokenCallback.Fail(Exception("Token is empty for client ${event.client}"))
        }
    }
}
