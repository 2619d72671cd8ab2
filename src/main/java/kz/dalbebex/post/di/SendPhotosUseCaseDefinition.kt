/*
 * Koin definition that creates SendPhotosUseCase from two dependencies, resolved from the scope by
 * the types its constructor declares, throwing if either is unregistered.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.domain.photos.SendPhotosUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SendPhotosUseCaseDefinition : Function2<Scope, ParametersHolder, SendPhotosUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SendPhotosUseCase {
        return SendPhotosUseCase(
            scope.get(),
            scope.get()
        )
    }
}
