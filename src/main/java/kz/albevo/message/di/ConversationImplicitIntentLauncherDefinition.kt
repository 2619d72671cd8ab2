/*
 * Supplies the conversation implicit intent launcher to Koin as a stateless definition function.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.presentation.ConversationImplicitIntentLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Создает [ConversationImplicitIntentLauncher] при получении зависимости
 */
internal object ConversationImplicitIntentLauncherDefinition : (Scope, ParametersHolder) -> ConversationImplicitIntentLauncher {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConversationImplicitIntentLauncher {
        // Has no dependencies and ignores the parameters, returning a new launcher on every call
        // Koin makes here.
        return ConversationImplicitIntentLauncher()
    }
}
