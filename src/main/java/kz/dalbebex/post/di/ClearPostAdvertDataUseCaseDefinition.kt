/*
 * Koin definition that creates ClearPostAdvertDataUseCase from two constructor arguments, each
 * resolved from the scope by its declared parameter type.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.ClearPostAdvertDataUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClearPostAdvertDataUseCaseDefinition : Function2<Scope, ParametersHolder, ClearPostAdvertDataUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ClearPostAdvertDataUseCase {
        return ClearPostAdvertDataUseCase(
            scope.get(),
            scope.get()
        )
    }
}
