/*
 * Koin definition that creates CabinetUnauthorizedViewModel with six dependencies resolved from
 * the scope, including a name-qualified preferences instance; the parameters holder is not read.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.presentation.CabinetUnauthorizedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CabinetUnauthorizedViewModelDefinition :
    Function2<Scope, ParametersHolder, CabinetUnauthorizedViewModel> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): CabinetUnauthorizedViewModel =
        CabinetUnauthorizedViewModel(
            selectAdvertCategoryEventLogger = scope.get(),
            cabinetUseCase = scope.get(),
            userPreferences = scope.get(named("prefs_shared_preferences")),
            resourceManager = scope.get(),
            userPropertySender = scope.get(),
            coroutineContextProvider = scope.get()
        )
}
