/*
 * Tells DiffUtil that complex adverts are the same item when their userId matches, while every
 * other item is the same only as the same instance. Contents are compared through each item's own
 * isContentTheSame.
 */
package kz.dalbebex.complex.results.presentation.view

import androidx.recyclerview.widget.DiffUtil
import kz.dalbebex.complex.domain.model.ComplexAdvert
import kz.dalbebex.complex.domain.model.ComplexListBaseItem

object DiffCallback : DiffUtil.ItemCallback<ComplexListBaseItem>() {

    override fun areItemsTheSame(oldItem: ComplexListBaseItem, newItem: ComplexListBaseItem): Boolean =
        if (oldItem is ComplexAdvert && newItem is ComplexAdvert) {
            oldItem.userId == newItem.userId
        } else {
            oldItem === newItem
        }

    override fun areContentsTheSame(oldItem: ComplexListBaseItem, newItem: ComplexListBaseItem) =
        oldItem.isContentTheSame(newItem)
}
