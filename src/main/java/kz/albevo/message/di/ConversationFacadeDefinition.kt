/*
 * Koin factory that assembles a DefaultConversationFacade. It resolves the repository, settings
 * editor, message cache, authorization listener subscriber and messaging controller from the
 * scope, and gets the badge callback from a lambda supplied at construction.
 */
package kz.albevo.message.di

import kz.albevo.message.common.domain.ShortcutBadgeCallback
import kz.albevo.message.data.DefaultConversationFacade
import kz.albevo.message.data.MessagesCacheProvider
import kz.albevo.message.domain.ConversationFacade
import kz.albevo.message.domain.ConversationRepository
import kz.albevo.message.domain.MessageAuthorizationListenerSubscriber
import kz.albevo.sdk.util.Settings
import kz.albevo.websocket.domain.MessagingController

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConversationFacadeDefinition(
    private val shortcutBadgeCallback: Scope.() -> ShortcutBadgeCallback
) : Function2<Scope, ParametersHolder, ConversationFacade> {

    /**
     * Constructor arguments are positional, so their order must match DefaultConversationFacade's
     * parameter list. The badge callback lambda is evaluated against the same scope as the other
     * lookups.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConversationFacade {
        // The messages cache provider is passed for both cache arguments
        return DefaultConversationFacade(
            scope.get<ConversationRepository>(),
            shortcutBadgeCallback.invoke(scope),
            scope.get<Settings.Editor>(),
            scope.get<MessagesCacheProvider>(),
            scope.get<MessagesCacheProvider>(),
            scope.get<MessageAuthorizationListenerSubscriber>(),
            scope.get<MessagingController>(),
        )
    }
}
