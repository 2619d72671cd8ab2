/*
 * Receives the claim tap from OwnerComponent.
 */
package kz.dalbebex.advert.details.presentation.component.owner

interface OwnerComponentController {

    fun onNotOwnerClaimClicked()
}
