/*
 * Supplies the Centrifugo V2 implementations of the messaging abstractions: a client holder for a
 * configuration and a subscription bound to a client provider. Each call builds a new instance, so
 * how many are shared is left to the caller.
 */
package kz.albevo.messaging.centrifugoV2.data

import kz.albevo.messaging.domain.ClientHolder
import kz.albevo.messaging.domain.ClientProvider
import kz.albevo.messaging.domain.Configuration
import kz.albevo.messaging.domain.MessagingServiceProvider
import kz.albevo.messaging.domain.Subscription

/**
 * Implementation of [MessagingServiceProvider] for Centrifugo V2
 */
class CentrifugoV2ServiceProvider : MessagingServiceProvider {
    override fun getClientHolder(configuration: Configuration): ClientHolder {
        return CentrifugoClientHolder(configuration)
    }

    override fun getSubscription(clientProvider: ClientProvider): Subscription {
        return CentrifugoSubscription(clientProvider)
    }
}
