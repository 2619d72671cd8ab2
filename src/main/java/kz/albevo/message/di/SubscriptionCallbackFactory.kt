/*
 * Builds the WebSocket SubscriptionCallback as a DefaultSubscriptionCallback. Its JSON parser,
 * messaging Configuration, DalbebexMessageCallback and online-statuses data source are all
 * resolved from the Koin scope.
 */
package kz.albevo.message.di

import kz.albevo.message.data.OnlineStatusesDataSource
import kz.albevo.message.data.api.MessageJsonParser
import kz.albevo.messaging.domain.Configuration
import kz.albevo.messaging.domain.SubscriptionCallback
import kz.albevo.websocket.data.DefaultSubscriptionCallback
import kz.albevo.websocket.domain.DalbebexMessageCallback

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SubscriptionCallbackFactory : Factory<SubscriptionCallback>() {
    override fun create(scope: Scope, parameters: ParametersHolder): SubscriptionCallback {
        // Each dependency is looked up by explicit type, so a missing binding for any of the four
        // makes creation fail with a Koin resolution error.
        return DefaultSubscriptionCallback(
            jsonParser = scope.get<MessageJsonParser>(),
            configuration = scope.get<Configuration>(),
            dalbebexMessageCallback = scope.get<DalbebexMessageCallback>(),
            onlineStatusesDataSource = scope.get<OnlineStatusesDataSource>(),
        )
    }
}
