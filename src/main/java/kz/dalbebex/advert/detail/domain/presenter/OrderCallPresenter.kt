/*
 * Reports how an order-call attempt ended: failed validation as a string resource, a failed save,
 * or success.
 */
package kz.dalbebex.advert.detail.domain.presenter

import androidx.annotation.StringRes

interface OrderCallPresenter {
    fun onValidationFailed(@StringRes stringRes: Int)
    fun onBidNotSaved(exception: Exception)
    fun onBidSaved(advertId: String, eventScreen: String, newBuildingName: String)
}
