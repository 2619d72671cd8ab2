/*
 * Diffs search results for ListAdapter: rows match by identity or name, and their contents match
 * by address and coordinates.
 */
package kz.albevo.message.conversation.attach.location.presentation.view.adapter

import androidx.recyclerview.widget.DiffUtil
import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationSearchData

internal object AttachLocationDiffUtil : DiffUtil.ItemCallback<AttachLocationSearchData>() {

    /**
     * Equal names mean the same row even when the coordinates differ, so areContentsTheSame then
     * decides whether that row rebinds.
     */
    override fun areItemsTheSame(
        oldItem: AttachLocationSearchData,
        newItem: AttachLocationSearchData
    ): Boolean =
        oldItem === newItem || oldItem.name == newItem.name

    /**
     * When both sides lack a search result or geo point, the null-safe chains compare null to null
     * and count as equal.
     */
    override fun areContentsTheSame(
        oldItem: AttachLocationSearchData,
        newItem: AttachLocationSearchData
    ): Boolean =
        oldItem.address == newItem.address &&
                oldItem.locationSearchResult?.geoPoint?.latitude == newItem.locationSearchResult?.geoPoint?.latitude &&
                oldItem.locationSearchResult?.geoPoint?.longitude == newItem.locationSearchResult?.geoPoint?.longitude
}
