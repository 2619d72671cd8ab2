/*
 * Builds the conversation network data source by turning a scope-supplied Retrofit into a
 * RetrofitSendApiService proxy and pairing it with the scope's error exception factory and the
 * application context.
 */
package kz.albevo.message.di

import kz.albevo.message.data.api.ConversationApiNetworkDataSource
import kz.albevo.message.data.api.DefaultConversationApiNetworkDataSource
import kz.albevo.message.data.api.RetrofitSendApiService
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Retrofit comes from a caller-supplied function of the scope, which is called again on each
 * invocation.
 */
internal class ConversationApiNetworkDataSourceDefinition(
    private val retrofit: (Scope) -> Retrofit,
) : (Scope, ParametersHolder) -> ConversationApiNetworkDataSource {

    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): ConversationApiNetworkDataSource {
        return DefaultConversationApiNetworkDataSource(
            retrofitSendApiService = retrofit(scope).create(RetrofitSendApiService::class.java),
            apiErrorExceptionFactory = scope.get(),
            applicationContext = scope.androidApplication(),
        )
    }
}
