/*
 * Binds ClearCacheNotifier to a dependency-free DefaultClearCacheNotifier; whether consumers share
 * one notifier depends on how the module registers this definition.
 */
package kz.dalbebex.di

import kz.dalbebex.locale.domain.ClearCacheNotifier
import kz.dalbebex.locale.domain.DefaultClearCacheNotifier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClearCacheNotifierDefinition : Function2<Scope, ParametersHolder, ClearCacheNotifier> {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): ClearCacheNotifier =
        DefaultClearCacheNotifier()
}
