/*
 * Closed set of claim actions, each carrying the chosen reason, so `when` can check them
 * exhaustively.
 */
package kz.dalbebex.claims.presentation.model

import kz.dalbebex.claims.domain.ClaimReason

sealed class ClaimEvents {
    data class SendClaim(val claimReason: ClaimReason): ClaimEvents()
    data class OpenCommentScreen(val claimReason: ClaimReason): ClaimEvents()
}
