/*
 * Koin factory that returns a new AuthorisedUserRequestInterceptor on every call. It takes nothing
 * from the scope or the parameters.
 */
package kz.dalbebex.cabinet.di

import kz.dalbebex.api.authorised.AuthorisedUserRequestInterceptor

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthorisedUserRequestInterceptorFactory : Function2<Scope, ParametersHolder, AuthorisedUserRequestInterceptor> {

    override fun invoke(scope: Scope, params: ParametersHolder): AuthorisedUserRequestInterceptor {
        return AuthorisedUserRequestInterceptor()
    }
}
