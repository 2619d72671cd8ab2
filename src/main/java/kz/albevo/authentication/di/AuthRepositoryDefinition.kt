/*
 * Wires the authentication repository for Koin from seven collaborators: the API client, an
 * editor, the auth-info and auth local data sources, credential storage, password complexity and
 * the authenticate network data source.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.data.repositories.DefaultAuthRepository
import kz.albevo.authentication.domain.AuthRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthRepositoryDefinition :
    Function2<Scope, ParametersHolder, AuthRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthRepository {
        // Every dependency is resolved by type alone, with no qualifier. Each of these types
        // therefore needs exactly one unqualified definition in the graph.
        return DefaultAuthRepository(
            authApiClient = scope.get(),
            editor = scope.get(),
            authInfoLocalDataSource = scope.get(),
            credentialStorage = scope.get(),
            passwordComplexityDataSource = scope.get(),
            authLocalDataSource = scope.get(),
            authenticateNetworkDataSource = scope.get()
        )
    }

}
