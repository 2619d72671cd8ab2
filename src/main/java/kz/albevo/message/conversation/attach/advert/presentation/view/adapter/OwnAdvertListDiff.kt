/*
 * Tells RecyclerView's DiffUtil how to compare two lists of own-advert rows. Rows are matched by
 * advert id, and a matched row is redrawn only when one of four displayed fields changed.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view.adapter

import androidx.recyclerview.widget.DiffUtil

import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData

internal class OwnAdvertListDiff : DiffUtil.ItemCallback<OwnAdvertViewData>() {
    override fun areItemsTheSame(oldItem: OwnAdvertViewData, newItem: OwnAdvertViewData): Boolean {
        return oldItem.onwAdvertData.advertId == newItem.onwAdvertData.advertId
    }

    override fun areContentsTheSame(
        oldItem: OwnAdvertViewData,
        newItem: OwnAdvertViewData
    ): Boolean {
        val newAdvertData = newItem.onwAdvertData
        val oldAdvertData = oldItem.onwAdvertData
        // Only title, price, photo path and section id count, so a change in any other field
        // leaves the row as it was drawn.
        return oldAdvertData.title == newAdvertData.title
                && oldAdvertData.price == newAdvertData.price
                && oldAdvertData.photoPath == newAdvertData.photoPath
                && oldAdvertData.sectionId == newAdvertData.sectionId
    }
}
