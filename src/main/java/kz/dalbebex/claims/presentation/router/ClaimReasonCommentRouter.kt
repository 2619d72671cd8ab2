/*
 * Builds a ClaimReasonCommentBottomSheetFragment whose arguments hold the chosen ClaimReason under
 * CLAIM_REASON_KEY and the advert id as a string.
 */
package kz.dalbebex.claims.presentation.router

import android.os.Bundle
import kz.dalbebex.claims.domain.ClaimReason
import kz.dalbebex.claims.presentation.ClaimReasonCommentBottomSheetFragment

class ClaimReasonCommentRouter {
    fun createFragment(claimReason: ClaimReason, advertId: String?): ClaimReasonCommentBottomSheetFragment {
        val fragment = ClaimReasonCommentBottomSheetFragment()

        val arguments = Bundle().apply {
            putParcelable(CLAIM_REASON_KEY, claimReason)
            // A null advert id is stored as well, under the literal key "advert_id".
            putString("advert_id", advertId)
        }
        fragment.arguments = arguments

        return fragment
    }
}
