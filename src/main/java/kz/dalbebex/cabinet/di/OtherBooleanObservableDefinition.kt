/*
 * Returns a fresh DefaultObservable as an Observable<Boolean>. Whether consumers share one
 * instance depends only on how a module registers this definition.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OtherBooleanObservableDefinition : Function2<Scope, ParametersHolder, Observable<Boolean>> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Observable<Boolean> =
        DefaultObservable()
}
