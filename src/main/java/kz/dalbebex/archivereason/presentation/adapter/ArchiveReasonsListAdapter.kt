/*
 * Shows archive reasons in a RecyclerView. Each row is inflated from the item layout and bound to
 * one reason, and the click callback passed to the adapter goes to every holder, so tapping a row
 * reports that row's reason.
 */
package kz.dalbebex.archivereason.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.archivereason.domain.model.ArchiveReason
import kz.dalbebex.archivereason.presentation.viewholder.ArchiveReasonItemViewHolder

class ArchiveReasonsListAdapter(
    private val onArchiveReasonSelected: (ArchiveReason) -> Unit
) : RecyclerView.Adapter<ArchiveReasonItemViewHolder>() {

    private val archiveReasons: MutableList<ArchiveReason> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchiveReasonItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_archive_reason, parent,false)
        return ArchiveReasonItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ArchiveReasonItemViewHolder, position: Int) {
        holder.bind(archiveReasons[position], onArchiveReasonSelected)
    }

    override fun getItemCount(): Int {
        return archiveReasons.size
    }

    /**
     * Appends rather than replaces, so passing the same list twice shows each reason twice. The
     * full data-set refresh then redraws every row.
     */
    fun addItems(items: List<ArchiveReason>) {
        archiveReasons.addAll(items)
        notifyDataSetChanged()
    }
}
