/*
 * Builds a SimplePhoneNumberFormatter whose only dependency, the auth module config, is resolved
 * from the scope on each invocation. The parameters are ignored.
 */
package kz.albevo.authentication.di

import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SimplePhoneNumberFormatterDefinition : (Scope, ParametersHolder) -> SimplePhoneNumberFormatter {
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        SimplePhoneNumberFormatter(
            authModuleConfig = scope.get()
        )
}
