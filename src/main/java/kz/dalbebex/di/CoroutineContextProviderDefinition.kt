/*
 * Creates a new CoroutineContextProvider on every invocation, taking nothing from the scope and
 * ignoring any parameters passed in.
 */
package kz.dalbebex.di

import kz.dalbebex.utils.CoroutineContextProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoroutineContextProviderDefinition : Function2<Scope, ParametersHolder, CoroutineContextProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CoroutineContextProvider()
}
