/*
 * Shows remote config entries in a RecyclerView through a ListAdapter, which diffs each submitted
 * list off the main thread and updates only the rows that changed.
 */
package kz.albevo.devoptions.remoteconfig.presentation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import kz.albevo.devoptions.R
import kz.albevo.devoptions.remoteconfig.domain.RemoteConfigData

/**
 * Rows of remote config keys and values; submitList diffs the new list against the shown one,
 * rows being the same when their keys match.
 */
class RemoteConfigValuesAdapter :
    ListAdapter<RemoteConfigData, RemoteConfigValuesViewHolder>(RemoteConfigDataDiffCallback) {

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemoteConfigValuesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recycler_view_remote_config_values, parent, false)

        return RemoteConfigValuesViewHolder(view)
    }

    override fun onBindViewHolder(holder: RemoteConfigValuesViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }
}

/**
 * With the key as identity, a new value for an existing key changes that row. Old (k, "1") and new
 * (k, "2") match in areItemsTheSame and differ in the data class equality, so the row is rebound
 * in place instead of being removed and inserted.
 */
private object RemoteConfigDataDiffCallback : DiffUtil.ItemCallback<RemoteConfigData>() {

    override fun areItemsTheSame(oldItem: RemoteConfigData, newItem: RemoteConfigData): Boolean =
        oldItem.key == newItem.key

    override fun areContentsTheSame(oldItem: RemoteConfigData, newItem: RemoteConfigData): Boolean =
        oldItem == newItem
}
