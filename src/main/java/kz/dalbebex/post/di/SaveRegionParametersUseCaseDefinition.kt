/*
 * Creates SaveRegionParametersUseCase for Koin, taking the region repository and the local advert
 * repository from the scope. Runtime parameters are never read.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.address.SaveRegionParametersUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SaveRegionParametersUseCaseDefinition : Function2<Scope, ParametersHolder, SaveRegionParametersUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SaveRegionParametersUseCase {
        return SaveRegionParametersUseCase(
            regionRepository = scope.get(),
            localAdvertRepository = scope.get()
        )
    }
}
