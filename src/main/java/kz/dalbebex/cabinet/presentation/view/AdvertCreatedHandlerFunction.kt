/*
 * Adapts an AdvertCreatedEventHandler to a plain function type, so each AdvertCreatedUseCase event
 * passed to it goes straight to handle.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.dalbebex.accountverification.advert.AdvertCreatedEventHandler
import kz.dalbebex.accountverification.advert.AdvertCreatedUseCase

internal class AdvertCreatedHandlerFunction(
    private val handler: AdvertCreatedEventHandler
) : (AdvertCreatedUseCase.Event) -> Unit {

    override fun invoke(event: AdvertCreatedUseCase.Event) {
        handler.handle(event)
    }
}
