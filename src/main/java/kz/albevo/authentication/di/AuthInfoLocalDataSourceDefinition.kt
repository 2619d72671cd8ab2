/*
 * Creates AuthInfoLocalDataSource for Koin from the Android application context and the object
 * mapper found in the scope by type.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.data.storage.AuthInfoLocalDataSource
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthInfoLocalDataSourceDefinition :
    Function2<Scope, ParametersHolder, AuthInfoLocalDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthInfoLocalDataSource {
        // androidApplication() works only if the Koin container was started with an Android
        // context.
        return AuthInfoLocalDataSource(
            context = scope.androidApplication(),
            objectMapper = scope.get()
        )
    }
}
