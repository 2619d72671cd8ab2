/*
 * Builds a ClaimReasonListBottomSheetFragment whose arguments hold the advert id and the
 * ClaimAnalyticsData parcelable, then returns it unshown.
 */
package kz.dalbebex.claims.presentation.router

import android.os.Bundle
import kz.dalbebex.claims.data.model.ClaimAnalyticsData
import kz.dalbebex.claims.presentation.ClaimReasonListBottomSheetFragment

class ClaimReasonListRouter {
    fun createFragment(advertId: String?, claimAnalyticsData: ClaimAnalyticsData) : ClaimReasonListBottomSheetFragment {
        val fragment = ClaimReasonListBottomSheetFragment()

        val arguments = Bundle().apply {
            // Same literal key as in ClaimReasonCommentRouter; a null id is stored as null.
            putString("advert_id", advertId)
            putParcelable(CLAIM_ANALYTICS_DATA, claimAnalyticsData)
        }
        fragment.arguments = arguments

        return fragment
    }
}
