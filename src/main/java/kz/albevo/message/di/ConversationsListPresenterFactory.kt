/*
 * Produces the conversations list presenter for Koin. Its repositories, channel subscription and
 * online-status use cases, messaging controller, subscription callback and config are all resolved
 * from the scope. The list callback is the only dependency that comes through the constructor
 * lambda, which is evaluated against the requesting scope each time a presenter is built.
 */
package kz.albevo.message.di

import kz.albevo.authentication.domain.UserRepository
import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.conversations.domain.ClearOnlineStatusesFlowUseCase
import kz.albevo.message.conversations.domain.GetOnlineStatusesFlowUseCase
import kz.albevo.message.conversations.domain.SubscribeToChannelsUseCase
import kz.albevo.message.conversations.domain.UnsubscribeFromChannelsUseCase
import kz.albevo.message.conversations.presentation.ConversationsListContract
import kz.albevo.message.conversations.presentation.ConversationsListPresenter
import kz.albevo.message.conversations.presentation.callback.ConversationsListCallback
import kz.albevo.message.conversations.presentation.model.ConversationBindingDataMapper
import kz.albevo.message.domain.merge.MergeMessagesUseCase
import kz.albevo.network.model.Auth
import kz.albevo.websocket.data.DefaultSubscriptionCallback
import kz.albevo.websocket.domain.MessagingController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConversationsListPresenterFactory(
    private val conversationsListCallback: (Scope) -> ConversationsListCallback,
) : (Scope, ParametersHolder) -> ConversationsListContract.Presenter {

    /**
     * The arguments are positional, so their order must match ConversationsListPresenter's
     * constructor exactly. The explicit type arguments make each lookup unambiguous, and the
     * parameter holder is ignored.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConversationsListContract.Presenter = ConversationsListPresenter(
        scope.get<UserRepository>(),
        scope.get<Auth>(),
        conversationsListCallback(scope),
        scope.get<MergeMessagesUseCase>(),
        scope.get<ConversationBindingDataMapper>(),
        scope.get<SubscribeToChannelsUseCase>(),
        scope.get<UnsubscribeFromChannelsUseCase>(),
        scope.get<GetOnlineStatusesFlowUseCase>(),
        scope.get<ClearOnlineStatusesFlowUseCase>(),
        scope.get<MessagingController>(),
        scope.get<DefaultSubscriptionCallback>(),
        scope.get<MessageConfigProvider>(),
    )
}
