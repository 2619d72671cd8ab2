/*
 * Creates an OwnerInfoRepository that uses the dalbebexApi resolved from the Koin scope.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.cabinet.data.mappers.OwnerInfoMapper
import kz.dalbebex.user.ownerinfo.OwnerInfoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OwnerInfoRepositoryDefinition : Function2<Scope, ParametersHolder, OwnerInfoRepository> {
    override fun invoke(scope: Scope, it: ParametersHolder): OwnerInfoRepository {
        // The mapper is constructed inline rather than resolved, so each repository gets its own
        // OwnerInfoMapper and Koin cannot substitute another.
        return OwnerInfoRepository(
            dalbebexApi = scope.get(),
            ownerInfoMapper = OwnerInfoMapper(),
        )
    }
}
