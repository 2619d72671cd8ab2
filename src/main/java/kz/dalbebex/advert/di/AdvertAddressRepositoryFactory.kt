/*
 * Koin definition that builds the default advert address repository, taking its JSON object mapper
 * from the resolving scope by type on each call.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.DefaultAdvertAddressRepository
import kz.dalbebex.advert.create.domain.repository.AdvertAddressRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * As a function object, it can be passed directly wherever Koin expects a definition lambda.
 */
internal object AdvertAddressRepositoryFactory: (Scope, ParametersHolder) -> AdvertAddressRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): AdvertAddressRepository =
        DefaultAdvertAddressRepository(
            jsonObjectMapper = scope.get()
        )
}
