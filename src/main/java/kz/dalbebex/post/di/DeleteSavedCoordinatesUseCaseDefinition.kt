/*
 * Koin definition for DeleteSavedCoordinatesUseCase that builds it around a local advert
 * repository.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.domain.address.DeleteSavedCoordinatesUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeleteSavedCoordinatesUseCaseDefinition :
    Function2<Scope, ParametersHolder, DeleteSavedCoordinatesUseCase> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DeleteSavedCoordinatesUseCase {
        // The repository is resolved from the calling scope by the constructor's parameter type,
        // so a matching binding must be reachable from that scope.
        return DeleteSavedCoordinatesUseCase(
            localAdvertRepository = scope.get()
        )
    }
}
