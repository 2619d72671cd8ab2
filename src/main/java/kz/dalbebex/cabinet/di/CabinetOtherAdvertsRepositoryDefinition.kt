/*
 * Wires a DefaultCabinetOtherAdvertsRepository to the bffApi and exception factory taken from the
 * Koin scope. The injection parameters are ignored, so every call yields an equivalent repository.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.data.repositories.DefaultCabinetOtherAdvertsRepository
import kz.dalbebex.cabinet.domain.repositories.CabinetOtherAdvertsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CabinetOtherAdvertsRepositoryDefinition :
    Function2<Scope, ParametersHolder, CabinetOtherAdvertsRepository> {

    override fun invoke(scope: Scope, it: ParametersHolder): CabinetOtherAdvertsRepository =
        DefaultCabinetOtherAdvertsRepository(
            bffApi = scope.get(),
            exceptionFactory = scope.get(),
        )
}
