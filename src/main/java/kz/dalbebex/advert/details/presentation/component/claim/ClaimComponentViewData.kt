/*
 * Holds one flag that tells whether the claim option is available.
 */
package kz.dalbebex.advert.details.presentation.component.claim

data class ClaimComponentViewData(
    val isClaimAvailable: Boolean,
)
