/*
 * Binds CoroutineContextProvider to DefaultCoroutineContextProvider and ignores both the scope and
 * the parameters.
 */
package kz.albevo.payments.di

import kz.albevo.payments.utils.CoroutineContextProvider
import kz.albevo.payments.utils.DefaultCoroutineContextProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoroutineContextProviderDefinition : (Scope, ParametersHolder) -> CoroutineContextProvider {
    /**
     * A new instance is built on each call; whether it is shared depends on how Koin registers the
     * definition.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CoroutineContextProvider = DefaultCoroutineContextProvider()
}
