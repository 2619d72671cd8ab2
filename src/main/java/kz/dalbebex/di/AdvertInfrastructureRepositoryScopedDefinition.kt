/*
 * Constructs DefaultAdvertInfrastructureRepository, the implementation bound to
 * AdvertInfrastructureRepository in the scope block.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.data.repository.DefaultAdvertInfrastructureRepository
import kz.dalbebex.advert.details.domain.repository.AdvertInfrastructureRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertInfrastructureRepositoryScopedDefinition : (Scope, ParametersHolder) -> AdvertInfrastructureRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertInfrastructureRepository {
        // The scoped registration calls this once per scope instance. The adverts API, exception
        // factory and infrastructure mapper are matched by type, and injection parameters are
        // ignored.
        return DefaultAdvertInfrastructureRepository(
            advertsApp = scope.get(),
            abstractExceptionFactory = scope.get(),
            advertInfrastructureMapper = scope.get()
        )
    }

}
