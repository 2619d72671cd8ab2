/*
 * Entry point for the save-bid click, and it returns nothing. Results arrive only through the
 * OrderCallPresenter that the caller passes in.
 */
package kz.dalbebex.advert.detail.domain.usecases

import kz.dalbebex.ordercall.domain.OrderCallPresenter

interface SaveBidUseCase {

    fun onSaveBidClicked(
        userId: String,
        complexId: String,
        phone: String,
        eventScreen: String?,
        isLayout: String?,
        orderCallPresenter: OrderCallPresenter,
        isFree: Boolean
    )
}
