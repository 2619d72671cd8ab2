/*
 * Koin definition that builds ValidationErrorFactory from a single dependency resolved in the
 * current scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.domain.validation.ValidationErrorFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ValidationErrorFactoryDefinition : Function2<Scope, ParametersHolder, ValidationErrorFactory> {
    /**
     * The constructor argument is resolved by its type, and the parameters holder is never read.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = ValidationErrorFactory(scope.get())
}
