package kz.dalbebex.cabinet.adverts.view

import androidx.recyclerview.widget.DiffUtil
import kz.dalbebex.api.response.BffResultsItem

/**
 * Items are the same when kind and model id match; contents are compared over the whole model.
 */
internal object CabinetAdvertsDiffUtil : DiffUtil.ItemCallback<BffResultsItem>() {

    override fun areItemsTheSame(oldItem: BffResultsItem, newItem: BffResultsItem): Boolean =
        oldItem.areItemsTheSame(newItem)

    override fun areContentsTheSame(oldItem: BffResultsItem, newItem: BffResultsItem): Boolean =
        oldItem.areContentsTheSame(newItem)
}
