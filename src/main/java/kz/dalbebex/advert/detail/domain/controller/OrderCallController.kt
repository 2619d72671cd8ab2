/*
 * Receives the order-call screen's user actions: start, cancel, and sending a phone number.
 */
package kz.dalbebex.advert.detail.domain.controller

interface OrderCallController {
    fun onStarted()
    fun onCancelButtonClicked()
    fun onPhoneSendClicked(newBuildingId: String, phone: String, eventScreen: String, newBuildingName: String, isLayout: String)
}
