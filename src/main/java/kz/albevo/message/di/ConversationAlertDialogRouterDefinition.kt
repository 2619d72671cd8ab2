/*
 * Supplies the conversation alert dialog router to Koin as a stateless definition function.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.presentation.ConversationAlertDialogRouter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Создает [ConversationAlertDialogRouter] при получении зависимости
 */
internal object ConversationAlertDialogRouterDefinition : (Scope, ParametersHolder) -> ConversationAlertDialogRouter {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConversationAlertDialogRouter {
        // Reads nothing from the scope or the parameters and builds a new router each time Koin
        // calls this definition.
        return ConversationAlertDialogRouter()
    }
}
