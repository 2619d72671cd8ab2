/*
 * Builds a DefaultAdvertShortRepository for Koin. As a Function2 of Scope and ParametersHolder,
 * the object can serve directly as a module definition.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.data.repositories.AdvertShortRepository
import kz.dalbebex.cabinet.data.repositories.DefaultAdvertShortRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AdvertShortRepositoryDefinition : Function2<Scope, ParametersHolder, AdvertShortRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): AdvertShortRepository {
        return DefaultAdvertShortRepository(
            bffApi = scope.get(),
            cabinetUpdateObservable = scope.get(named(CABINET_UPDATE_OBSERVABLE_KEY)),
            exceptionFactory = scope.get(),
        )
    }
}
