/*
 * Builds the use case that saves complex parameters on top of the local advert repository from the
 * Koin scope. Each call creates a new instance, and caller parameters are ignored.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.address.SaveComplexParametersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveComplexParametersUseCaseFactory : (Scope, ParametersHolder) -> SaveComplexParametersUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SaveComplexParametersUseCase =
        SaveComplexParametersUseCase(scope.get<LocalAdvertRepository>())
}
