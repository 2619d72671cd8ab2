/*
 * Koin definition that creates LoadAndSaveObjectInfoUseCase from two dependencies, each resolved
 * from the same scope by the type its constructor declares.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.parameters.LoadAndSaveObjectInfoUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoadAndSaveObjectInfoUseCaseDefinition : Function2<Scope, ParametersHolder, LoadAndSaveObjectInfoUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoadAndSaveObjectInfoUseCase {
        return LoadAndSaveObjectInfoUseCase(
            scope.get(),
            scope.get()
        )
    }
}
