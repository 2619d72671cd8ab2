/*
 * Assembles a DefaultCabinetAuthorizedRepository from four scope-resolved dependencies, including
 * both appApi and bffApi, and can be used directly as a Koin definition.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.data.repositories.DefaultCabinetAuthorizedRepository
import kz.dalbebex.cabinet.domain.repositories.CabinetAuthorizedRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CabinetAuthorizedRepositoryDefinition :
    Function2<Scope, ParametersHolder, CabinetAuthorizedRepository> {

    /**
     * Each argument is resolved by type alone, so every type needs an unqualified registration
     * visible from this scope, or get throws.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): CabinetAuthorizedRepository =
        DefaultCabinetAuthorizedRepository(
            appApi = scope.get(),
            bffApi = scope.get(),
            exceptionFactory = scope.get(),
            contractsInfoMapper = scope.get(),
        )
}
