/*
 * Chooses the messaging controller for the container. When the config turns the web socket off, it
 * returns a no-op EmptyMessagingController. Otherwise it builds a DefaultMessagingController wired
 * with the client initialize and reinitialize use cases, the main channel subscription use case,
 * the Subscription, the DefaultSubscriptionCallback and the UserRepository. Because the controller
 * is registered as a single, this choice is made only once, on the first get.
 */
package kz.albevo.message.di

import kz.albevo.authentication.domain.UserRepository
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.messaging.domain.Subscription
import kz.albevo.messaging.domain.usecase.InitializeClientUseCase
import kz.albevo.messaging.domain.usecase.ReinitializeClientUseCase
import kz.albevo.websocket.data.DefaultMessagingController
import kz.albevo.websocket.data.DefaultSubscriptionCallback
import kz.albevo.websocket.data.EmptyMessagingController
import kz.albevo.websocket.domain.MessagingController
import kz.albevo.websocket.domain.usecases.SubscribeMainChannelUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MessageModuleMessagingControllerFactory : (Scope, ParametersHolder) -> MessagingController {
    override fun invoke(scope: Scope, it: ParametersHolder): MessagingController {
        val messageConfig: MessageConfigProvider = scope.get()
        val isDisabledWebSocket = messageConfig.isWebSocketDisabled

        // With the web socket turned off, messaging falls back to a no-op controller
        if (isDisabledWebSocket) {
            // Returning before the gets below means none of the socket dependencies are resolved
            // or built while the socket is off, so they need not be resolvable then.
            return EmptyMessagingController()
        }

        // Each get throws if its type cannot be resolved, so with the socket on, all six must be
        // available before the controller can be built.
        val initializeClientUseCase: InitializeClientUseCase = scope.get()
        val reinitializeClientUseCase: ReinitializeClientUseCase = scope.get()
        val subscription: Subscription = scope.get()
        val subscribeMainChannelUseCase: SubscribeMainChannelUseCase = scope.get()
        val callback: DefaultSubscriptionCallback = scope.get()
        val userRepository: UserRepository = scope.get()

        return DefaultMessagingController(
            initializeClientUseCase = initializeClientUseCase,
            reinitializeClientUseCase = reinitializeClientUseCase,
            subscribeMainChannelUseCase = subscribeMainChannelUseCase,
            centrifugeSubscription = subscription,
            mainChannelSubscriptionCallback = callback,
            userRepository = userRepository
        )
    }
}
