/*
 * Supplies the conversation tooltip helper to Koin as a stateless definition function.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.presentation.ConversationTooltipHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Создает [ConversationTooltipHelper] при получении зависимости
 */
internal object ConversationTooltipHelperDefinition : (Scope, ParametersHolder) -> ConversationTooltipHelper {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ConversationTooltipHelper {
        // Has no dependencies and ignores the parameters, creating a new helper on every call made
        // here.
        return ConversationTooltipHelper()
    }
}
