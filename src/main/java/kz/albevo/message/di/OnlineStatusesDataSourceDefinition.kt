/*
 * Koin definition that constructs OnlineStatusesDataSource with no arguments and ignores the scope
 * and parameters.
 */
package kz.albevo.message.di

import kz.albevo.message.data.OnlineStatusesDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnlineStatusesDataSourceDefinition : (Scope, ParametersHolder) -> OnlineStatusesDataSource {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OnlineStatusesDataSource =
        OnlineStatusesDataSource()
}
