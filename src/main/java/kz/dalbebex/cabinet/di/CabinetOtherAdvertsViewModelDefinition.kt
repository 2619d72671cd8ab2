/*
 * Koin definition that builds CabinetOtherAdvertsViewModel from three scope bindings and ignores
 * its parameters holder.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.presentation.CabinetOtherAdvertsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CabinetOtherAdvertsViewModelDefinition :
    Function2<Scope, ParametersHolder, CabinetOtherAdvertsViewModel> {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder) =
        CabinetOtherAdvertsViewModel(
            cabinetOtherAdvertsRepository = scope.get(),
            storageListUpdateObservable = scope.get(named("cabinet_list_observable")),
            coroutineContextProvider = scope.get()
        )
}
