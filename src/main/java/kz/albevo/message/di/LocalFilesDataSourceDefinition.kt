/*
 * Koin definition that creates LocalFilesDataSource from the Application obtained through the Koin
 * scope; resolution fails without a registered Android context.
 */
package kz.albevo.message.di

import kz.albevo.message.data.LocalFilesDataSource

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocalFilesDataSourceDefinition : (Scope, ParametersHolder) -> LocalFilesDataSource {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): LocalFilesDataSource =
        LocalFilesDataSource(scope.androidApplication())
}
