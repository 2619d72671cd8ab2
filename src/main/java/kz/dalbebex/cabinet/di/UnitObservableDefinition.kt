/*
 * Provides an Observable<Unit>, whose events carry no payload, by building a new DefaultObservable
 * on each call to invoke.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UnitObservableDefinition : Function2<Scope, ParametersHolder, Observable<Unit>> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Observable<Unit> =
        DefaultObservable()
}
