/*
 * Builds an AuthAnalyticsLogger from a Koin scope. Each call resolves the analytics facade, the
 * phone parameter factory, the editor and the project config from that scope.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.analytics.AuthAnalyticsLogger
import kz.albevo.authentication.analytics.AuthCodeEventSourceParameterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A null factory here makes every invocation resolve the source-parameter factory from the scope
 * instead.
 */
internal class AuthAnalyticsLoggerDefinition(
    private val authCodeEventSourceParameterFactory: AuthCodeEventSourceParameterFactory?
) : (Scope, ParametersHolder) -> AuthAnalyticsLogger {
    /**
     * The parameters holder is not read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        AuthAnalyticsLogger(
            analyticsFacade = scope.get(),
            // Falls back to the injected factory when none was supplied.
            authCodeEventSourceParameterFactory =
                authCodeEventSourceParameterFactory
                    ?: scope.get(),
            authPhoneEventParameterFactory = scope.get(),
            editor = scope.get(),
            projectConfig = scope.get()
        )
}
