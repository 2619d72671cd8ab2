/*
 * Builds an AdvertDetailsViewCreateDelegate for Koin, pairing a callback passed in by the caller
 * with a fetcher resolved from the scope.
 */
package kz.dalbebex.di

import kz.dalbebex.advert.details.presentation.AdvertDetailsViewCreateDelegate
import kz.dalbebex.advert.details.presentation.AdvertDetailsViewInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvertDetailsViewCreateDelegateDefinition : Function2<Scope, ParametersHolder, AdvertDetailsViewCreateDelegate> {
    override fun invoke(scope: Scope, holder: ParametersHolder): AdvertDetailsViewCreateDelegate {
        // The callback must be the first call parameter, since it is read by position.
        return AdvertDetailsViewCreateDelegate(
            callback = holder.elementAt(0, AdvertDetailsViewInteractor.Callback::class),
            fetcher = scope.get()
        )
    }
}
