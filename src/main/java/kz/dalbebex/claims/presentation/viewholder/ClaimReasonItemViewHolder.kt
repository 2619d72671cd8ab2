/*
 * Binds one ClaimReason to a list row: its text fills the title, a right arrow marks reasons
 * needing a comment, and tapping the row reports the reason.
 */
package kz.dalbebex.claims.presentation.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.claims.domain.ClaimReason
import kz.dalbebex.claims.presentation.listeners.ClaimReasonSelectionListener

class ClaimReasonItemViewHolder(
    private val view: View
) : RecyclerView.ViewHolder(view) {
    private val claimReasonTitle = view.findViewById<TextView>(R.id.layout_claim_reason_item_title)

    fun onBind(claimReason: ClaimReason, claimReasonSelectionListener: ClaimReasonSelectionListener) {
        claimReasonTitle.text = claimReason.text

        // The else branch clears the arrow, since a recycled row may still show it.
        if (claimReason.isCommentRequired) {
            claimReasonTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_small_right,
                0)
        } else {
            claimReasonTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }

        // Replaced on each bind so the click reports the reason bound now.
        view.setOnClickListener {
            claimReasonSelectionListener.onClaimReasonSelected(claimReason)
        }
    }
}
