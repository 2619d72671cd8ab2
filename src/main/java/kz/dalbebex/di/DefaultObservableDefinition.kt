/*
 * Supplies a new DefaultObservable on each invoke, exposed to callers only through the
 * Observable<Unit> interface, with no dependencies.
 */
package kz.dalbebex.di

import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DefaultObservableDefinition : (Scope, ParametersHolder) -> Observable<Unit> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Observable<Unit> {
        return DefaultObservable()
    }
}
