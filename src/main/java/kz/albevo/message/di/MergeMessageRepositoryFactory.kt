/*
 * Assembles a DefaultMergeMessageRepository from a network data source and a local data source,
 * both built inline, so neither source is registered in or shared through the scope.
 */
package kz.albevo.message.di

import kz.albevo.message.data.merge.DefaultMergeMessageRepository
import kz.albevo.message.data.merge.MergeMessageLocalDataSource
import kz.albevo.message.data.merge.MergeMessageNetworkDataSource
import kz.albevo.message.domain.merge.MergeMessageRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MergeMessageRepositoryFactory : Factory<MergeMessageRepository>() {
    override fun create(scope: Scope, parameters: ParametersHolder): MergeMessageRepository {
        // Both sources are new on each create call; only the message API client, auth and editor
        // instances come from the scope.
        return DefaultMergeMessageRepository(
            networkDataSource = MergeMessageNetworkDataSource(
                messageApiClient = scope.get(),
                auth = scope.get(),
            ),
            localDataSource = MergeMessageLocalDataSource(
                editor = scope.get(),
            )
        )
    }
}
