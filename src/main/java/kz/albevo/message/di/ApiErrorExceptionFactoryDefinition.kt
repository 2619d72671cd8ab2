/*
 * Tells Koin how to produce the ApiErrorExceptionFactory interface: it returns a
 * ConversationApiErrorExceptionFactory whose resource manager comes from the calling scope.
 */
package kz.albevo.message.di

import kz.albevo.message.data.api.ApiErrorExceptionFactory
import kz.albevo.message.data.api.ConversationApiErrorExceptionFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApiErrorExceptionFactoryDefinition : (Scope, ParametersHolder) -> ApiErrorExceptionFactory {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ApiErrorExceptionFactory {
        // Anyone requesting the interface receives this concrete implementation.
        return ConversationApiErrorExceptionFactory(
            resourceManager = scope.get(),
        )
    }
}
