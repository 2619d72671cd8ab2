/*
 * Builds GetAddressFormParametersUseCase as a Koin definition function. The local advert, complex
 * search and region repositories and the resource manager are each resolved from the given scope
 * by the constructor's parameter types. Runtime parameters are ignored.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.address.GetAddressFormParametersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAddressFormParametersUseCaseDefinition : Function2<Scope, ParametersHolder, GetAddressFormParametersUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetAddressFormParametersUseCase {
        return GetAddressFormParametersUseCase(
            localAdvertRepository = scope.get(),
            complexSearchRepository = scope.get(),
            regionRepository = scope.get(),
            resourceManager = scope.get()
        )
    }
}
