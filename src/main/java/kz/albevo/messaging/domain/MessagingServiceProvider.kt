/*
 * Factory that builds a client holder from a configuration, then a subscription that works on that
 * holder's client.
 */
package kz.albevo.messaging.domain

interface MessagingServiceProvider {

    fun getClientHolder(configuration: Configuration): ClientHolder

    fun getSubscription(clientProvider: ClientProvider): Subscription
}
