/*
 * Supplies the main-parameters repository with no dependencies at all. The scope and the call
 * parameters go unused, and each invoke constructs a fresh DefaultAdvertMainParametersRepository.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.DefaultAdvertMainParametersRepository
import kz.dalbebex.advert.create.domain.repository.AdvertMainParametersRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertMainParametersRepositoryFactory : (Scope, ParametersHolder) -> AdvertMainParametersRepository {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): AdvertMainParametersRepository {
        return DefaultAdvertMainParametersRepository()
    }
}
