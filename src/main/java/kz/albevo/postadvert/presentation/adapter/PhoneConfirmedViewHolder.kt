/*
 * ViewHolder for a confirmed phone row: it shows the formatted phone and a switch checked from
 * isSelected. Tapping the switch reports the position, the bound PhoneData and the new checked
 * state to itemClickListener, which is assigned from outside.
 */
package kz.albevo.postadvert.presentation.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.postadvert.R
import kz.albevo.postadvert.domain.model.PhoneData

class PhoneConfirmedViewHolder(
    itemView: View,
    private val phoneNumberFormatter: SimplePhoneNumberFormatter
) : RecyclerView.ViewHolder(itemView) {

    /**
     * While null, switch taps are ignored.
     */
    var itemClickListener: PhoneConfirmedClickListener? = null

    private val phoneText: TextView = itemView.findViewById(R.id.layout_item_contacts_confirmed_text_phone)
    private val phoneSwitch: SwitchCompat = itemView.findViewById(R.id.layout_item_contacts_switch)

    fun onBind(phoneData: PhoneData) {
        phoneText.text = phoneNumberFormatter.format(phoneData.phone)
        phoneSwitch.isChecked = phoneData.isSelected
        // A click listener, not a checked-change listener, so setting isChecked above fires no
        // report. By the time the click runs, the switch has already toggled, so isChecked reads
        // the new state.
        phoneSwitch.setOnClickListener {
            val isChecked = phoneSwitch.isChecked
            // adapterPosition is read at click time and can be RecyclerView.NO_POSITION if the
            // holder is no longer bound.
            itemClickListener?.onSwitchClicked(adapterPosition, phoneData, isChecked)
        }
    }

    interface PhoneConfirmedClickListener {
        fun onSwitchClicked(position: Int, phoneData: PhoneData, isChecked: Boolean)
    }
}
