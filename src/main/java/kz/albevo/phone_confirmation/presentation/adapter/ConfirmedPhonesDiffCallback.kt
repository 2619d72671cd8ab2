/*
 * Tells ListAdapter which old and new rows are the same entry and whether that entry's content
 * changed.
 */
package kz.albevo.phone_confirmation.presentation.adapter

import androidx.recyclerview.widget.DiffUtil
import kz.albevo.phone_confirmation.presentation.model.ConfirmedPhonesViewData

/**
 * Простое сравнение для экранов, которые отображают [ConfirmedPhonesViewData]
 *
 */
class ConfirmedPhonesDiffCallback : DiffUtil.ItemCallback<ConfirmedPhonesViewData>() {

    override fun areItemsTheSame(
        oldItem: ConfirmedPhonesViewData,
        newItem: ConfirmedPhonesViewData
    ): Boolean {
        return when {
            oldItem is ConfirmedPhonesViewData.Header && newItem is ConfirmedPhonesViewData.Header -> {
                oldItem.title == newItem.title
            }
            oldItem is ConfirmedPhonesViewData.Number && newItem is ConfirmedPhonesViewData.Number -> {
                // Numbers match on phoneNumber alone, so changing other fields of the same number
                // updates the row instead of removing it and inserting a new one.
                oldItem.phone.phoneNumber == newItem.phone.phoneNumber
            }
            oldItem is ConfirmedPhonesViewData.AddNumberView && newItem is ConfirmedPhonesViewData.AddNumberView -> {
                // Any two add rows count as the same item.
                true
            }
            else -> false
        }
    }

    override fun areContentsTheSame(
        oldItem: ConfirmedPhonesViewData,
        newItem: ConfirmedPhonesViewData
    ): Boolean {
        // Relies on the view data's equals to decide whether to rebind.
        return oldItem == newItem
    }
}
