/*
 * Koin definition that binds the AdvertApiRepository interface to DefaultAdvertApiRepository, so
 * callers asking for the interface receive this implementation.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.data.DefaultAdvertApiRepository
import kz.dalbebex.advert.domain.AdvertApiRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertApiRepositoryDefinition : Function2<Scope, ParametersHolder, AdvertApiRepository> {

    override fun invoke(p1: Scope, p2: ParametersHolder): AdvertApiRepository {
        // The API, exception factory and average-prices mapper are each looked up by type from p1,
        // and a missing binding for any of them makes the lookup throw.
        return DefaultAdvertApiRepository(
            advertApi = p1.get(),
            advertLoadExceptionFactory = p1.get(),
            advertAveragePricesMapper = p1.get()
        )
    }
}
