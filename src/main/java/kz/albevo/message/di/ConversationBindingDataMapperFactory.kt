/*
 * Creates a ConversationBindingDataMapper from scope dependencies, the Android application
 * context, and a config flag read through the injected provider lambda.
 */
package kz.albevo.message.di

import kz.albevo.message.common.domain.MessageConfigProvider
import kz.albevo.message.conversations.presentation.model.ConversationBindingDataMapper

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ConversationBindingDataMapperFactory(
    private val messageConfigProvider: (Scope) -> MessageConfigProvider,
) : (Scope, ParametersHolder) -> ConversationBindingDataMapper {
    /**
     * The online-status flag is read only once here, so each mapper keeps the value it had when it
     * was created. Calling androidApplication requires Koin to have been started with an Android
     * context.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConversationBindingDataMapper =
        ConversationBindingDataMapper(
            timeLabelProvider = scope.get(),
            placeholderFactory = scope.get(),
            context = scope.androidApplication(),
            isOnlineStatusEnabled = messageConfigProvider(scope).shouldShowOnlineStatus(),
        )
}
