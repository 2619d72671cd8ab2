/*
 * Koin factory function that builds an AddViewCountToAdvertsUseCase, filling both constructor
 * arguments by type from the scope and ignoring the call parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.domain.AddViewCountToAdvertsUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddViewCountToAdvertsUseCaseDefinition : Function2<Scope, ParametersHolder, AddViewCountToAdvertsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddViewCountToAdvertsUseCase {
        return AddViewCountToAdvertsUseCase(
            scope.get(),
            scope.get()
        )
    }
}
