/*
 * Koin definition that builds the parameters-step view model for advert creation, passing it one
 * constructor dependency resolved from the scope by type.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.presentation.steps.parameters.CreateAdvertParametersViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateAdvertParametersViewModelFactory : (Scope, ParametersHolder) -> CreateAdvertParametersViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): CreateAdvertParametersViewModel =
        CreateAdvertParametersViewModel(scope.get())
}
