/*
 * Builds the in-app order local data source from the Android application context; call parameters
 * are unused, and Koin must have been started with an Android context.
 */
package kz.albevo.payments.di

import kz.albevo.payments.data.repositories.InAppOrderLocalDataSource
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

internal object InAppOrderLocalDataSourceDefinition :
    Function2<Scope, ParametersHolder, InAppOrderLocalDataSource> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = inAppOrderLocalDataSource(scope.androidApplication())
}
