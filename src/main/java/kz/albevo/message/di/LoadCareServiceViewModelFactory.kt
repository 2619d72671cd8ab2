/*
 * Creates LoadCareServiceViewModel for Koin, with its thread repository, auth and message config
 * all resolved from the requesting scope.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.presentation.LoadCareServiceViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoadCareServiceViewModelFactory : (Scope, ParametersHolder) -> LoadCareServiceViewModel {
    /**
     * Parameters passed at injection time are not used.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LoadCareServiceViewModel =
        LoadCareServiceViewModel(
            threadRepository = scope.get(),
            auth = scope.get(),
            messageConfigProvider = scope.get()
        )
}
