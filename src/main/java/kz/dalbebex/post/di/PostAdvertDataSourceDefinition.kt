/*
 * Koin definition that turns the Retrofit instance registered under a named qualifier into an
 * implementation of the PostAdvertDataSource interface.
 */
package kz.dalbebex.post.di

import kz.dalbebex.post.data.PostAdvertDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal object PostAdvertDataSourceDefinition : Function2<Scope, ParametersHolder, PostAdvertDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PostAdvertDataSource {
        // The qualifier must match the Retrofit registration exactly, since a lookup without it
        // would miss that instance or find a different one.
        return scope.get<Retrofit>(named("app_retrofit_2")).create(PostAdvertDataSource::class.java)
    }
}
