/*
 * Provides the HomeProfileRouter interface by building its DefaultHomeProfileRouter implementation
 * with the scope's CredentialStorage. Callers then depend only on the interface.
 */
package kz.dalbebex.cabinet.di

import kz.albevo.authentication.data.storage.CredentialStorage
import kz.dalbebex.cabinet.presentation.DefaultHomeProfileRouter
import kz.dalbebex.cabinet.presentation.HomeProfileRouter

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeProfileRouterFactory : Function2<Scope, ParametersHolder, HomeProfileRouter> {

    override fun invoke(scope: Scope, params: ParametersHolder): HomeProfileRouter {
        val credentialStorage = scope.get<CredentialStorage>()
        return DefaultHomeProfileRouter(credentialStorage)
    }
}
