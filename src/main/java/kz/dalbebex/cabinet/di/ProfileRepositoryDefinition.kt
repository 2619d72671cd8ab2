/*
 * Provides ProfileRepository as a DefaultProfileRepository backed by the API client and exception
 * factory from the Koin scope, plus an error-message observable created on the spot.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.cabinet.data.repositories.DefaultProfileRepository
import kz.dalbebex.cabinet.domain.repositories.ProfileRepository
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.utils.observer.DefaultObservable
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileRepositoryDefinition : (Scope, ParametersHolder) -> ProfileRepository {
    /**
     * The DefaultObservable is constructed here rather than taken from the scope, so each
     * repository built by this definition gets its own observable, one that no other component can
     * obtain through Koin.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ProfileRepository =
        DefaultProfileRepository(
            dalbebexApi = scope.get<DalbebexApi>(),
            exceptionFactory = scope.get<AbstractExceptionFactory>(),
            errorMessageObservable = DefaultObservable()
        )
}
