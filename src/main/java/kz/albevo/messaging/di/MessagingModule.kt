/*
 * Builds a Koin module that wires the messaging layer from two factory lambdas. The service
 * provider and the client holder are singletons, while each Subscription request gets a new
 * instance. Every subscription therefore shares the same client holder and its single connection.
 */
package kz.albevo.messaging.di

import kz.albevo.messaging.domain.ClientProvider
import kz.albevo.messaging.domain.Configuration
import kz.albevo.messaging.domain.MessagingServiceProvider
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Module for injecting messaging module dependencies
 *
 * @param configuration Provider for [Configuration]
 * @param messagingServiceProvider Provider for [MessagingServiceProvider]
 */
object MessagingModule {
    fun create(
        configuration: (Scope) -> Configuration,
        messagingServiceProvider: (Scope) -> MessagingServiceProvider
    ) = module {
        single { messagingServiceProvider(this) }

        // The configuration lambda runs once, when this singleton is first resolved; binding the
        // holder to ClientProvider lets subscriptions receive it.
        single { get<MessagingServiceProvider>().getClientHolder(configuration(this)) } bind ClientProvider::class
        // get() resolves the ClientProvider binding above, so a new Subscription still uses the
        // shared holder.
        factory { get<MessagingServiceProvider>().getSubscription(clientProvider = get()) }
    }
}
