/*
 * Parcelable region entry whose itemId comes from id.toInt(), so a non-numeric id throws
 * NumberFormatException when the Item is created.
 */
package kz.dalbebex.region.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Item(
        val id: String,
        val title: String,
        val parentTitle: String?,
        val hasChildren: Boolean
) : RegionItem(id.toInt()), Parcelable
