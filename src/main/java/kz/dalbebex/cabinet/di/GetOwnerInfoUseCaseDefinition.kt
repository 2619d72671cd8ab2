/*
 * Builds GetOwnerInfoUseCase around the OwnerInfoRepository taken from the Koin scope, leaving the
 * parameters holder unused.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.user.ownerinfo.GetOwnerInfoUseCase
import kz.dalbebex.user.ownerinfo.OwnerInfoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetOwnerInfoUseCaseDefinition : (Scope, ParametersHolder) -> GetOwnerInfoUseCase {
    /**
     * The repository is looked up again each time this definition is invoked.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): GetOwnerInfoUseCase =
        GetOwnerInfoUseCase(scope.get<OwnerInfoRepository>())
}
