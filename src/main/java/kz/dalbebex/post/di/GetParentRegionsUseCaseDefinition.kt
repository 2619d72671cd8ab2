/*
 * Koin definition that creates GetParentRegionsUseCase, whose single dependency is looked up in
 * the scope by type; resolution throws if no definition matches.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.address.GetParentRegionsUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetParentRegionsUseCaseDefinition : Function2<Scope, ParametersHolder, GetParentRegionsUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GetParentRegionsUseCase {
        return GetParentRegionsUseCase(scope.get())
    }
}
