/*
 * Koin definition that binds AuthPhoneEventParameterFactory to a new
 * DefaultAuthPhoneEventParameterFactory on each call, with no dependencies taken from the scope or
 * the parameters.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.analytics.AuthPhoneEventParameterFactory
import kz.albevo.authentication.analytics.DefaultAuthPhoneEventParameterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthPhoneEventParameterFactoryDefinition :
    Function2<Scope, ParametersHolder, AuthPhoneEventParameterFactory> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): AuthPhoneEventParameterFactory = DefaultAuthPhoneEventParameterFactory()
}
