/*
 * Turns a function from Scope to MessageConfigProvider, supplied when this object is built, into a
 * Koin definition. The host can then control how the provider is obtained.
 */
package kz.albevo.message.di

import kz.albevo.message.common.domain.MessageConfigProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Обертка для выполнения постороннего кода в момент получения зависимости [MessageConfigProvider]
 */
internal class MessageConfigProviderDefinition(
    private val messageConfigProvider: (scope: Scope) -> MessageConfigProvider
) : (Scope, ParametersHolder) -> MessageConfigProvider {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MessageConfigProvider {
        // Calls the stored function with the resolving scope each time Koin calls this definition.
        // The parameters holder is not used.
        return messageConfigProvider.invoke(scope)
    }
}
