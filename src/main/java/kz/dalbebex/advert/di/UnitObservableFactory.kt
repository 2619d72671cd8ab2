/*
 * Koin factory that supplies a DefaultObservable typed as Observable<Unit>, a signal carrying no
 * data; each call to invoke returns a new instance.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.utils.observer.DefaultObservable
import kz.dalbebex.utils.observer.Observable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UnitObservableFactory : Function2<Scope, ParametersHolder, Observable<Unit>> {

    override fun invoke(scope: Scope, params: ParametersHolder): Observable<Unit> = DefaultObservable()
}
