/*
 * Creates the coordinates use case from five dependencies resolved from the Koin scope and ignores
 * any parameters passed in. Each call yields a new instance, and the call fails if any of the five
 * has no definition.
 */
package kz.dalbebex.post.di

import kz.albevo.fetcher.Fetcher
import kz.dalbebex.advert.create.domain.analytics.CreateAdvertEventLogger
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.address.AddressMapRepository
import kz.dalbebex.post.domain.address.GetCoordinatesUseCase
import kz.dalbebex.region.domain.repository.RegionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetCoordinatesUseCaseFactory : (Scope, ParametersHolder) -> GetCoordinatesUseCase {

    /**
     * The arguments are named, so their order here does not have to match the constructor's order.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetCoordinatesUseCase =
        GetCoordinatesUseCase(
            localAdvertRepository = scope.get<LocalAdvertRepository>(),
            regionRepository = scope.get<RegionRepository>(),
            fetcher = scope.get<Fetcher>(),
            createAdvertEventLogger = scope.get<CreateAdvertEventLogger>(),
            addressMapRepository = scope.get<AddressMapRepository>(),
        )
}
