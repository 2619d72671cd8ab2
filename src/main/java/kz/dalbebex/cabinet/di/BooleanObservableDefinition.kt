/*
 * Supplies an Observable<Boolean> backed by a new DefaultObservable on each call. Its type equals
 * OtherBooleanObservableDefinition's, so Koin needs qualifiers to tell the two apart.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BooleanObservableDefinition : Function2<Scope, ParametersHolder, Observable<Boolean>> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Observable<Boolean> =
        DefaultObservable()
}
