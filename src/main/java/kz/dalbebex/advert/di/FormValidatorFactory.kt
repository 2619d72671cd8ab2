/*
 * Koin definition that builds the advert form validator with its no-argument constructor; it
 * resolves no other dependencies.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.domain.validation.FormValidator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FormValidatorFactory : (Scope, ParametersHolder) -> FormValidator {
    override fun invoke(scope: Scope, params: ParametersHolder): FormValidator =
        FormValidator()
}
