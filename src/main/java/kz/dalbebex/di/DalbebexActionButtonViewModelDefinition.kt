/*
 * Koin definition that builds the action button view model from resources, context, archive
 * repositories, analytics logging, custom requests and a package-purchase observable.
 */
package kz.dalbebex.di

import kz.dalbebex.message.presentation.DalbebexActionButtonViewModel
import org.koin.core.definition.Definition
import org.koin.core.qualifier.named

internal val DalbebexActionButtonViewModelDefinition: Definition<DalbebexActionButtonViewModel> = {
    DalbebexActionButtonViewModel(
        resourceManager = get(),
        contextProvider = get(),
        archiveReasonsRepository = get(),
        archiveAdvertRepository = get(),
        packagePurchasedObservable = get(named("package_purchased_observable")),
        analyticsLogger = get(),
        customRequestRepository = get()
    )
}
