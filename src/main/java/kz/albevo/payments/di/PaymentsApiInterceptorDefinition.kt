/*
 * Builds the payments API OkHttp interceptor from five app-identity strings. Each string comes
 * from a lambda supplied at construction and is evaluated against the resolving scope on every
 * invocation.
 */
package kz.albevo.payments.di

import okhttp3.Interceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal class PaymentsApiInterceptorDefinition(
    private val appVersion: Scope.() -> String,
    private val appPlatform: Scope.() -> String,
    private val appKey: Scope.() -> String,
    private val appId: Scope.() -> String,
    private val appStore: Scope.() -> String
) : Function2<Scope, ParametersHolder, Interceptor> {
    /**
     * The cast pins the result type to Interceptor, matching Function2; a value that is not an
     * Interceptor would throw ClassCastException here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = scope.paymentsApiInterceptor(
        appVersion = scope.appVersion(),
        appPlatform = scope.appPlatform(),
        appKey = scope.appKey(),
        appId = scope.appId(),
        appStore = scope.appStore()
    ) as Interceptor
}
