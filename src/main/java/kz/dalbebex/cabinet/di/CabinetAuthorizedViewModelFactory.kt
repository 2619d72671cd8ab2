/*
 * Assembles CabinetAuthorizedViewModel from seventeen scope lookups. Most lookups are resolved by
 * type alone. Five use named qualifiers to select a specific registration, such as the observables
 * and the live data.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.presentation.CabinetAuthorizedViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CabinetAuthorizedViewModelFactory : Function2<Scope, ParametersHolder, CabinetAuthorizedViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): CabinetAuthorizedViewModel {
        // Arguments are positional and each is matched by type inference against the constructor.
        // If the constructor's parameters are reordered, these lookups must be reordered too,
        // keeping every qualifier beside its parameter.
        return CabinetAuthorizedViewModel(
            scope.get(),
            scope.get(named("cabinet_observable")),
            scope.get(named("cabinet_list_observable")),
            scope.get(),
            scope.get(),
            scope.get(named("STORAGE_COUNT_UPDATED_LIVE_DATA")),
            scope.get(),
            scope.get(),
            scope.get(named("identification_status_updated")),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(named("phone_confirmation_success_observable")),
            scope.get()
        )
    }
}
