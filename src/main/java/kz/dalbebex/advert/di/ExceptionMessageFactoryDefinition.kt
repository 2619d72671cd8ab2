/*
 * Koin definition that builds ExceptionMessageFactory from the error provider and a resource
 * manager, both taken from the current scope.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.presentation.ExceptionMessageFactory

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExceptionMessageFactoryDefinition :
    Function2<Scope, ParametersHolder, ExceptionMessageFactory> {
    /**
     * The CreateAdvertErrorProvider here is supplied by CreateAdvertErrorProviderDefinition when
     * that definition is registered.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = ExceptionMessageFactory(
        createAdvertErrorProvider = scope.get(),
        resourceManager = scope.get()
    )
}
