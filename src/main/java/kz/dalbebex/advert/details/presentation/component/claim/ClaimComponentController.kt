/*
 * Receives the claim click from ClaimComponent through its single method.
 */
package kz.dalbebex.advert.details.presentation.component.claim

interface ClaimComponentController {
    fun onClaimClicked()
}
