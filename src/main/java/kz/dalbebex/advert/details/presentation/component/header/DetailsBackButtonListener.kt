/*
 * Declares a single callback, onBackClicked, for reporting a back action.
 */
package kz.dalbebex.advert.details.presentation.component.header

interface DetailsBackButtonListener {
    fun onBackClicked()
}
