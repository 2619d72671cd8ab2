/*
 * Holds the add-phone row. Its button is wired once, in init, to the adapter callback. bind is not
 * overridden, so the row looks the same for every item bound to it.
 */
package kz.albevo.phone_confirmation.presentation.adapter.viewholder

import android.view.View
import android.widget.TextView
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.presentation.adapter.ConfirmedPhonesAdapterCallback
import kz.albevo.phone_confirmation.presentation.model.ConfirmedPhonesViewData

/**
 * ViewHolder для добавления нового номера телефона/доп.номера телефона
 *
 */
class AddPhoneViewHolder(
    itemView: View,
    callback: ConfirmedPhonesAdapterCallback
) : BasePhoneViewHolder<ConfirmedPhonesViewData.AddNumberView>(itemView) {

    private val addMainPhoneButton = itemView.findViewById<TextView>(R.id.layout_item_confirmed_phones_add_number_button)

    init {
        // The click needs no bound item, so the listener is set once at creation and not on each
        // bind.
        addMainPhoneButton.setOnClickListener {
            callback.onAddMainPhoneClicked()
        }
    }
}
