/*
 * Koin definition for PostParameterValidator, whose validation error factory is resolved from the
 * current scope by type; without a matching binding this lookup fails.
 */
package kz.dalbebex.post.di


import kz.dalbebex.post.presentation.PostParameterValidator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PostParameterValidatorDefinition :
    Function2<Scope, ParametersHolder, PostParameterValidator> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PostParameterValidator {
        return PostParameterValidator(
            validationErrorFactory = scope.get()
        )
    }
}
