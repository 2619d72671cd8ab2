/*
 * Koin definition that creates the default selected streets repository with its no-argument
 * constructor, resolving nothing from the scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.DefaultSelectedStreetsRepository
import kz.dalbebex.advert.create.domain.repository.SelectedStreetsRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelectedStreetsRepositoryFactory : (Scope, ParametersHolder) -> SelectedStreetsRepository {
    /**
     * A new repository is returned on each invocation; whether one instance is shared depends on
     * how this definition is registered.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): SelectedStreetsRepository =
        DefaultSelectedStreetsRepository()
}
