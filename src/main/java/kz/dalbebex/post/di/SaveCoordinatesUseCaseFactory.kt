/*
 * Builds the use case that saves coordinates and connects it to both the local advert repository
 * and the address map repository resolved from the Koin scope. Caller parameters are not read.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.address.AddressMapRepository
import kz.dalbebex.post.domain.address.SaveCoordinatesUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveCoordinatesUseCaseFactory : (Scope, ParametersHolder) -> SaveCoordinatesUseCase {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SaveCoordinatesUseCase =
        SaveCoordinatesUseCase(
            localAdvertRepository = scope.get<LocalAdvertRepository>(),
            addressMapRepository = scope.get<AddressMapRepository>(),
        )
}
