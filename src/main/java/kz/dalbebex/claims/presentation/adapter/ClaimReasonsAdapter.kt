/*
 * Shows claim reasons in a RecyclerView. submitList replaces the adapter's own list and redraws
 * every row. Each bound row gets its reason and the one selection listener passed in at
 * construction.
 */
package kz.dalbebex.claims.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.claims.domain.ClaimReason
import kz.dalbebex.claims.presentation.listeners.ClaimReasonSelectionListener
import kz.dalbebex.claims.presentation.viewholder.ClaimReasonItemViewHolder

class ClaimReasonsAdapter(private val claimReasonSelectionListener: ClaimReasonSelectionListener): RecyclerView.Adapter<ClaimReasonItemViewHolder>() {

    /**
     * Keeps its own copy, so later changes to the caller's list leave the rows as they are until
     * the next submitList.
     */
    private val claimReasons = mutableListOf<ClaimReason>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClaimReasonItemViewHolder {
        return ClaimReasonItemViewHolder(
            view = LayoutInflater.from(parent.context).inflate(R.layout.layout_claim_reason_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return claimReasons.count()
    }

    override fun onBindViewHolder(holder: ClaimReasonItemViewHolder, position: Int) {
        holder.onBind(claimReasons[position], claimReasonSelectionListener)
    }

    fun submitList(items: List<ClaimReason>) {
        claimReasons.clear()
        claimReasons.addAll(items)
        // With no diffing, every row rebinds, and an empty list clears the view.
        notifyDataSetChanged()
    }
}
