/*
 * Koin definition for the auth-code event source parameter factory. It returns a new
 * DefaultAuthCodeEventSourceParameterFactory on each call and uses nothing from the scope or the
 * parameters.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.analytics.AuthCodeEventSourceParameterFactory
import kz.albevo.authentication.analytics.DefaultAuthCodeEventSourceParameterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthCodeEventSourceParameterFactoryDefinition :
    Function2<Scope, ParametersHolder, AuthCodeEventSourceParameterFactory> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): AuthCodeEventSourceParameterFactory {
        // No dependencies are resolved here, so this does not depend on any other definition being
        // registered.
        return DefaultAuthCodeEventSourceParameterFactory()
    }
}
