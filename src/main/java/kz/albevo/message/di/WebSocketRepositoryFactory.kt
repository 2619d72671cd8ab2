/*
 * Builds a DefaultWebSocketRepository on a WebSocketNetworkDataSource that combines a
 * Retrofit-backed WebSocket API service with the scope's ApiErrorExceptionFactory. Retrofit is
 * supplied per scope by a lambda passed at registration.
 */
package kz.albevo.message.di

import kz.albevo.message.data.DefaultWebSocketRepository
import kz.albevo.message.data.api.ApiErrorExceptionFactory
import kz.albevo.message.data.api.RetrofitWebSocketApiService
import kz.albevo.message.data.api.WebSocketNetworkDataSource
import kz.albevo.message.domain.WebSocketRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit

class WebSocketRepositoryFactory(
    private val retrofit: (scope: Scope) -> Retrofit,
) : Factory<WebSocketRepository>() {
    override fun create(scope: Scope, parameters: ParametersHolder): WebSocketRepository {
        // The lambda and Retrofit.create run before any scope lookup, so a failure here stops
        // creation before the error factory is resolved.
        val retrofitService = retrofit(scope)
            .create(RetrofitWebSocketApiService::class.java)
        val apiErrorExceptionFactory = scope.get<ApiErrorExceptionFactory>()
        // The network source is built inline and not resolved from the scope, so each repository
        // gets its own data source wrapping a freshly created service proxy.
        val networkDataSource = WebSocketNetworkDataSource(
            retrofitWebSocketApiService = retrofitService,
            apiErrorExceptionFactory = apiErrorExceptionFactory,
        )
        return DefaultWebSocketRepository(
            webSocketNetworkDataSource = networkDataSource,
        )
    }
}
