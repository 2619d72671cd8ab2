package kz.dalbebex.di

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.albevo.network.model.Auth
import kz.dalbebex.user.DalbebexUserAuth
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds the network Auth as DalbebexUserAuth backed by the CredentialStorage registered in the same
 * Koin graph.
 */
internal object AuthDefinition : Function2<Scope, ParametersHolder, Auth> {
    /**
     * Parameters are unused; the instance depends only on the resolved CredentialStorage.
     */
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): Auth = DalbebexUserAuth(
        credentialStorage = scope.get<CredentialStorage>()
    )
}
