/*
 * Receives click events from CallButtonsComponent, one method per button.
 */
package kz.dalbebex.advert.details.presentation.component.callbuttonscomponent

interface CallButtonsComponentController {
    fun onCallClicked()
    fun onMessageClicked()
}
