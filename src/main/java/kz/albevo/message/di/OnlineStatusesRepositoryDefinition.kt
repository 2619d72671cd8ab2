/*
 * Koin definition that exposes DefaultOnlineStatusesRepository as OnlineStatusesRepository, backed
 * by the OnlineStatusesDataSource resolved from the scope.
 */
package kz.albevo.message.di

import kz.albevo.message.conversations.domain.OnlineStatusesRepository
import kz.albevo.message.data.DefaultOnlineStatusesRepository
import kz.albevo.message.data.OnlineStatusesDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OnlineStatusesRepositoryDefinition : (Scope, ParametersHolder) -> OnlineStatusesRepository {
    /**
     * Resolution throws if OnlineStatusesDataSource has no definition.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): OnlineStatusesRepository =
        DefaultOnlineStatusesRepository(scope.get<OnlineStatusesDataSource>())
}
