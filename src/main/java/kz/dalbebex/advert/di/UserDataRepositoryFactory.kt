/*
 * Supplies a user data repository that needs no dependencies. Each invoke ignores the scope and
 * the call parameters and returns a new DefaultUserDataRepository.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.data.DefaultUserDataRepository
import kz.dalbebex.advert.create.domain.repository.UserDataRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserDataRepositoryFactory : (Scope, ParametersHolder) -> UserDataRepository {
    
    override fun invoke(scope: Scope, holder: ParametersHolder): UserDataRepository {
        return DefaultUserDataRepository()
    }
}
