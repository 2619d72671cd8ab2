/*
 * Binds one archive-reason row by showing the reason's title and making the whole row clickable.
 */
package kz.dalbebex.archivereason.presentation.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.archivereason.domain.model.ArchiveReason

class ArchiveReasonItemViewHolder(
    private val view: View
) : RecyclerView.ViewHolder(view) {

    private val archiveReasonTitle: TextView =
        view.findViewById(R.id.layout_archive_reason_item_title)

    fun bind(archiveReason: ArchiveReason, onArchiveReasonSelected: (ArchiveReason) -> Unit) {
        archiveReasonTitle.text = archiveReason.title
        // Each bind replaces the previous listener, so a recycled row reports the reason it
        // currently shows, not one it showed before.
        view.setOnClickListener { onArchiveReasonSelected.invoke(archiveReason) }
    }
}
