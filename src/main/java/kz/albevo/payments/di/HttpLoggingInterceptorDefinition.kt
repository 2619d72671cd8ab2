/*
 * Exposes the HttpLoggingInterceptor built by the shared httpLoggingInterceptor factory, taking
 * nothing from the scope or parameters.
 */
package kz.albevo.payments.di

import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object HttpLoggingInterceptorDefinition :
    Function2<Scope, ParametersHolder, HttpLoggingInterceptor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = httpLoggingInterceptor()
}
