/*
 * Adapts a CreateAdvertEventHandler to a function type: each CreateAdvertProxyUseCase event given
 * to invoke is passed unchanged to the handler's handle.
 */
package kz.dalbebex.cabinet.presentation.view

import kz.dalbebex.accountverification.advert.CreateAdvertEventHandler
import kz.dalbebex.accountverification.advert.CreateAdvertProxyUseCase

internal class CreateAdvertHandlerFunction(
    private val handler: CreateAdvertEventHandler
) : (CreateAdvertProxyUseCase.Event) -> Unit {

    override fun invoke(event: CreateAdvertProxyUseCase.Event) {
        handler.handle(event)
    }
}
