/*
 * Supplies Koin with an AdvertAppRepository, built as DefaultAdvertAppRepository with all eight
 * constructor arguments taken from the resolving scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.data.DefaultAdvertAppRepository
import kz.dalbebex.advert.domain.AdvertAppRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertAppRepositoryDefinition : (Scope, ParametersHolder) -> AdvertAppRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertAppRepository {
        // Each argument is resolved by its declared type. The parameters holder goes unused, so
        // values passed at injection time never reach this repository.
        return DefaultAdvertAppRepository(
            advertsApp = scope.get(),
            abstractExceptionFactory = scope.get(),
            relatedAdvertsMapper = scope.get(),
            advertParamsMapper = scope.get(),
            gidArticlesMapper = scope.get(),
            advertPaymentServicesMapper = scope.get(),
            advertPhonesMapper = scope.get(),
            fetcher = scope.get()
        )
    }

}
