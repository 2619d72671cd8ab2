/*
 * Builds the API Retrofit instance from the OkHttpClient registered as retrofit_api_client and a
 * base URL produced by a scope lambda given at construction.
 */
package kz.albevo.payments.di

import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import kotlin.jvm.functions.Function2

internal class RetrofitDefinition(
    private val apiUrl: Scope.() -> String
) : Function2<Scope, ParametersHolder, Retrofit> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = apiRetrofitBuilder(
        apiClient = scope.get<OkHttpClient>(named("retrofit_api_client")),
        apiUrl = scope.apiUrl()
    )
}
