/*
 * Koin definition function that builds the OkHttpClient: it first resolves the report-sender
 * interceptor through the injected scope lambda, then hands it to the scope's apiClient builder.
 */
package kz.albevo.payments.di

import kz.albevo.reportsender.domain.httprequest.ReportSenderInterceptor
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal class ApiClientDefinition(
    private val reportSenderInterceptor: Scope.() -> ReportSenderInterceptor
) : Function2<Scope, ParametersHolder, OkHttpClient> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = scope.apiClient(
        reportSenderInterceptor = scope.reportSenderInterceptor()
    )
}
