/*
 * Result of sending a claim: the new claim's id and reason key.
 */
package kz.dalbebex.claims.domain.model

data class ClaimReasonSendResponse(
    val claimId: String,
    val claimReasonKey: String
)
