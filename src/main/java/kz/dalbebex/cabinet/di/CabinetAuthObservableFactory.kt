/*
 * Koin factory that creates a fresh CabinetAuthObservable on every call, with no dependencies from
 * the scope.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.CabinetAuthObservable

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CabinetAuthObservableFactory : Function2<Scope, ParametersHolder, CabinetAuthObservable> {

    override fun invoke(scope: Scope, params: ParametersHolder): CabinetAuthObservable {
        return CabinetAuthObservable()
    }
}
