/*
 * Koin factory function returning a new DefaultObservable of Int values on each invocation,
 * reading nothing from the scope or parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object IntegerObservableDefinition : Function2<Scope, ParametersHolder, Observable<Int>> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Observable<Int> =
        DefaultObservable()
}
