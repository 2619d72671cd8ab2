/*
 * Koin definition that creates PostAdvertUseCase, the widest graph here, with five constructor
 * arguments each resolved from the scope by type.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.PostAdvertUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertUseCaseDefinition : Function2<Scope, ParametersHolder, PostAdvertUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostAdvertUseCase {
        return PostAdvertUseCase(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
