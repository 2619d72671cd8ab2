package kz.albevo.authentication.di

import kz.albevo.authentication.analytics.AuthSafetyAnalyticsFacade
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthSafetyAnalyticsFacadeDefinition :
    (Scope, ParametersHolder) -> AuthSafetyAnalyticsFacade {
    /**
     * Needs only the analytics facade from the scope; parameters are not read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        AuthSafetyAnalyticsFacade(
            analyticsFacade = scope.get()
        )
}
