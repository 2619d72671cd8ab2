/*
 * Koin definition that binds PostParametersRepository to DefaultPostParametersRepository,
 * resolving all three of its constructor arguments from the scope by their parameter types.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.data.parameters.DefaultPostParametersRepository
import kz.dalbebex.post.domain.parameters.PostParametersRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostParametersRepositoryDefinition : Function2<Scope, ParametersHolder, PostParametersRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostParametersRepository {
        // If any of these types lacks a definition, requesting the repository throws.
        return DefaultPostParametersRepository(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
