/*
 * Callback that the adapter hands to each bound row for reporting the chosen claim reason.
 */
package kz.dalbebex.claims.presentation.listeners

import kz.dalbebex.claims.domain.ClaimReason

interface ClaimReasonSelectionListener {
    fun onClaimReasonSelected(claimReasonData: ClaimReason)
}
