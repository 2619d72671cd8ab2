/*
 * Builds a DefaultThreadRepository over a ThreadNetworkDataSource, which pairs a
 * Retrofit-generated thread API service with the scope's ApiErrorExceptionFactory. The Retrofit
 * instance comes from a lambda given at registration, so that lambda decides the client and base
 * URL.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultThreadRepository
import kz.albevo.message.data.api.ApiErrorExceptionFactory
import kz.albevo.message.data.api.RetrofitThreadApiService
import kz.albevo.message.data.api.ThreadNetworkDataSource
import kz.albevo.message.domain.ThreadRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class ThreadRepositoryFactory(
    private val retrofit: (scope: Scope) -> Retrofit,
) : Factory<ThreadRepository>() {
    override fun create(scope: Scope, parameters: ParametersHolder): ThreadRepository {
        // Retrofit.create returns a dynamic proxy for the service interface, and the proxy is
        // rebuilt on every create call.
        val retrofitService = retrofit(scope)
            .create(RetrofitThreadApiService::class.java)
        val apiErrorExceptionFactory = scope.get<ApiErrorExceptionFactory>()
        // The data source is made inline rather than resolved, so it belongs to this repository
        // instance alone.
        val networkDataSource = ThreadNetworkDataSource(
            retrofitThreadApiService = retrofitService,
            apiErrorExceptionFactory = apiErrorExceptionFactory,
        )
        return DefaultThreadRepository(
            threadNetworkDataSource = networkDataSource,
        )
    }
}
