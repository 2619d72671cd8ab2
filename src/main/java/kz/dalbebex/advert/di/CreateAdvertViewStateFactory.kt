/*
 * Koin definition returning a fresh view state for the advert creation screen, built with its
 * default constructor and no scope lookups.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.presentation.CreateAdvertViewState

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateAdvertViewStateFactory : (Scope, ParametersHolder) -> CreateAdvertViewState {
    override fun invoke(scope: Scope, params: ParametersHolder): CreateAdvertViewState =
        CreateAdvertViewState()
}
