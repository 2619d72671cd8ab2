/*
 * Koin factory function that returns a new AdvertDetailsViewInteractor on each invocation, taking
 * nothing from the scope or the call parameters.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.AdvertDetailsViewInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertDetailsViewInteractorDefinition : Function2<Scope, ParametersHolder, AdvertDetailsViewInteractor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertDetailsViewInteractor {
        return AdvertDetailsViewInteractor()
    }
}
