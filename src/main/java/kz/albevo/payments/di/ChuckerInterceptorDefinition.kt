/*
 * Creates a Chucker HTTP inspection interceptor bound to the Android application context; Koin
 * must have been started with an Android context, or resolution throws.
 */
package kz.albevo.payments.di

import com.chuckerteam.chucker.api.ChuckerInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object ChuckerInterceptorDefinition :
    Function2<Scope, ParametersHolder, ChuckerInterceptor> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = ChuckerInterceptor(context = scope.androidApplication())
}
