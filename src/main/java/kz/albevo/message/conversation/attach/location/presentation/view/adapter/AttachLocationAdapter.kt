/*
 * Shows location search results in a RecyclerView: ListAdapter diffs each submitted list with
 * AttachLocationDiffUtil, and every holder receives the same listener for clicks.
 */
package kz.albevo.message.conversation.attach.location.presentation.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationSearchData

internal class AttachLocationAdapter(
    private val adapterListener: AttachLocationAdapterListener
) : ListAdapter<AttachLocationSearchData, AttachLocationViewHolder>(AttachLocationDiffUtil) {

    /**
     * Passes attachToRoot false because RecyclerView attaches the item view itself; a single view
     * type is used for every row.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AttachLocationViewHolder =
        AttachLocationViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(AttachLocationViewHolder.layoutResId, parent, false),
            adapterListener
        )

    override fun onBindViewHolder(holder: AttachLocationViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
