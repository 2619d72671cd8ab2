/*
 * Tells ListAdapter which rows are the same entry and whether an entry changed.
 */
package kz.albevo.authentication.settings.phonelist.presentation.adapter

import androidx.recyclerview.widget.DiffUtil
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData

class PhoneListDiffCallback : DiffUtil.ItemCallback<PhoneViewData>() {

    /**
     * A number whose isMain flag changes counts as a different item. It is removed and inserted
     * rather than updated in place. Mixed header and number pairs are never the same item.
     */
    override fun areItemsTheSame(oldItem: PhoneViewData, newItem: PhoneViewData): Boolean =
        when {
            oldItem is PhoneViewData.Header && newItem is PhoneViewData.Header ->
                oldItem.text == newItem.text
            oldItem is PhoneViewData.Number && newItem is PhoneViewData.Number ->
                oldItem.phone.phoneNumber == newItem.phone.phoneNumber && oldItem.isMain == newItem.isMain
            else -> false
        }

    /**
     * Relies on PhoneViewData equality, so any changed field triggers a rebind.
     */
    override fun areContentsTheSame(oldItem: PhoneViewData, newItem: PhoneViewData): Boolean =
        oldItem == newItem
}
