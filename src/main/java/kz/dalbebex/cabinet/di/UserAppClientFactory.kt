package kz.dalbebex.cabinet.di

import kz.albevo.authentication.data.api.UserAppClient
import kz.dalbebex.user.DalbebexUserAppClient

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UserAppClientFactory : Function2<Scope, ParametersHolder, UserAppClient> {

    override fun invoke(scope: Scope, params: ParametersHolder): UserAppClient {
        // Both arguments are resolved by type from the scope, so their order must follow the
        // DalbebexUserAppClient constructor.
        return DalbebexUserAppClient(
            scope.get(),
            scope.get()
        )
    }
}
