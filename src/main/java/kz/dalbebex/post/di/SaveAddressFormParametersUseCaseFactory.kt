/*
 * Builds the use case that saves the address form parameters and gives it the local advert
 * repository from the Koin scope. Parameters passed by the caller are ignored.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.address.SaveAddressFormParametersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveAddressFormParametersUseCaseFactory : (Scope, ParametersHolder) -> SaveAddressFormParametersUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SaveAddressFormParametersUseCase =
        SaveAddressFormParametersUseCase(
            scope.get<LocalAdvertRepository>()
        )
}
