/*
 * Values the factory computes for the buttons' visibility and message label.
 */
package kz.dalbebex.advert.details.presentation.component.callbuttonscomponent

data class CallButtonsComponentViewData(
    val isCallButtonsAvailable: Boolean,
    val messageButtonText: String,
)
