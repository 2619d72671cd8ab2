/*
 * Provides ValidateParametersUseCase to Koin, built with only a resource manager taken from the
 * scope. Any runtime parameters passed at resolution are ignored.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.address.ValidateParametersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ValidateParametersUseCaseDefinition : Function2<Scope, ParametersHolder, ValidateParametersUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ValidateParametersUseCase {
        return ValidateParametersUseCase(
            resourceManager = scope.get()
        )
    }
}
