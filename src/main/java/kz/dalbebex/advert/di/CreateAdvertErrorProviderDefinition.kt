/*
 * Koin definition that binds CreateAdvertErrorProvider to the DefaultCreateAdvertErrorProvider
 * implementation, which needs only a resource manager.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.domain.analytics.CreateAdvertErrorProvider
import kz.dalbebex.advert.create.domain.analytics.DefaultCreateAdvertErrorProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateAdvertErrorProviderDefinition :
    Function2<Scope, ParametersHolder, CreateAdvertErrorProvider> {
    /**
     * The Function2 type argument is the interface, so consumers such as ExceptionMessageFactory
     * receive it without knowing the default class.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = DefaultCreateAdvertErrorProvider(resourceManager = scope.get())
}
