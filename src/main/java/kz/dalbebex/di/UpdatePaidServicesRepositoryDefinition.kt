/*
 * Binds UpdatePaidServicesRepository to DefaultUpdatePaidServicesRepository, which is built from a
 * data source and a fetcher.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.services.webview.data.DefaultUpdatePaidServicesRepository
import kz.dalbebex.advert.services.webview.data.UpdatePaidServicesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdatePaidServicesRepositoryDefinition : Function2<Scope, ParametersHolder, UpdatePaidServicesRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): UpdatePaidServicesRepository {
        // Both arguments take their types from the constructor's named parameters, so each needs a
        // Koin definition reachable from this scope.
        return DefaultUpdatePaidServicesRepository(
            dataSource = scope.get(),
            fetcher = scope.get()
        )
    }
}
