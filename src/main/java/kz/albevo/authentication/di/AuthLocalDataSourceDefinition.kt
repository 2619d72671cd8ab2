/*
 * Binds the AuthLocalDataSource interface to DefaultAuthLocalDataSource. It is built the same way
 * as AuthInfoLocalDataSource, from the application context and the scope's object mapper.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.data.storage.AuthLocalDataSource
import kz.albevo.authentication.data.storage.DefaultAuthLocalDataSource
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthLocalDataSourceDefinition :
    Function2<Scope, ParametersHolder, AuthLocalDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthLocalDataSource {
        // The data source receives the Application rather than any shorter-lived context, so it
        // can outlive individual screens.
        return DefaultAuthLocalDataSource(
            context = scope.androidApplication(),
            objectMapper = scope.get()
        )
    }
}
