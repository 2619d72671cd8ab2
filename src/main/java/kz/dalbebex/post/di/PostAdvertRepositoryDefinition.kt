/*
 * Koin definition that binds PostAdvertRepository to DefaultPostAdvertRepository, filling its
 * three constructor arguments from the scope by their declared types.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.data.DefaultPostAdvertRepository
import kz.dalbebex.post.domain.PostAdvertRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostAdvertRepositoryDefinition : Function2<Scope, ParametersHolder, PostAdvertRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostAdvertRepository {
        // Callers asking for the interface get this implementation.
        return DefaultPostAdvertRepository(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
