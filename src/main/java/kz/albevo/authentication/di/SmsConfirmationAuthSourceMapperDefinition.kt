/*
 * Koin definition that binds SmsConfirmationAuthSourceMapper to a new
 * DefaultSmsConfirmationAuthSourceMapper on each call, needing nothing from the scope or the
 * parameters.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.analytics.DefaultSmsConfirmationAuthSourceMapper
import kz.albevo.authentication.analytics.SmsConfirmationAuthSourceMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SmsConfirmationAuthSourceMapperDefinition :
    Function2<Scope, ParametersHolder, SmsConfirmationAuthSourceMapper> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SmsConfirmationAuthSourceMapper = DefaultSmsConfirmationAuthSourceMapper()
}
