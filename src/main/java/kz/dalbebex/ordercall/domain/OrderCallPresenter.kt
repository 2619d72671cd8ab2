/*
 * Outcome callbacks for a bid: failed save with its exception, failed validation with a message,
 * or a saved bid.
 */
package kz.dalbebex.ordercall.domain

interface OrderCallPresenter {
    fun onBidNotSaved(exception: Exception)
    fun onValidationFailed(message: String)
    fun onBidSaved(
        complexId: String,
        eventScreen: String?,
        isFree: Boolean
    )
}
