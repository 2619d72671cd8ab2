/*
 * Koin definition that constructs DalbebexUserApiClient from the authorised user API, the general
 * API and the exception factory found in the scope, and returns it as a UserApiClient
 * parameterised with DalbebexApiUser.
 */
package kz.dalbebex.cabinet.di

import kz.albevo.authentication.data.api.UserApiClient
import kz.dalbebex.api.DalbebexApi
import kz.dalbebex.api.authorised.AuthorisedUserApi
import kz.dalbebex.network.exception.AbstractExceptionFactory
import kz.dalbebex.user.DalbebexApiUser
import kz.dalbebex.user.DalbebexUserApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Exposes the implementation through the generic UserApiClient interface. Consumers must request
 * UserApiClient<DalbebexApiUser> to get this binding.
 */
internal object UserApiClientDefinition : Function2<Scope, ParametersHolder, UserApiClient<DalbebexApiUser>> {
    /**
     * Each invocation resolves all three dependencies by type and builds a new client; the
     * parameters holder is unused.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder
    ): UserApiClient<DalbebexApiUser> =
        DalbebexUserApiClient(
            userApi = scope.get<AuthorisedUserApi>(),
            dalbebexApi = scope.get<DalbebexApi>(),
            exceptionFactory = scope.get<AbstractExceptionFactory>()
        )
}
