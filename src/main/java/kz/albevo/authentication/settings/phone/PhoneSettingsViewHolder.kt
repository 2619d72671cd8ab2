/*
 * Shows one phone's formatted number and passes taps on its delete button to the shared action
 * listener, along with the phone that is bound.
 */
package kz.albevo.authentication.settings.phone

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.authentication.R
import kz.albevo.authentication.settings.phone.model.PresentationPhone

class PhoneSettingsViewHolder(
        itemView: View,
        private val phoneSettingsActionListener: PhoneSettingsActionListener
) : RecyclerView.ViewHolder(itemView) {

    private val phoneTextView: TextView = itemView.findViewById(R.id.layout_item_phone_settings_number)
    private val deleteButton: Button = itemView.findViewById(R.id.layout_item_phone_settings_delete)

    /**
     * The click listener is set again on every bind, so a recycled holder reports the phone it
     * currently shows and not an earlier one.
     */
    fun onBind(phone: PresentationPhone) {
        phoneTextView.text = phone.formattedPhoneNumber
        deleteButton.setOnClickListener {
            phoneSettingsActionListener.onDeleteClicked(phone)
        }
    }
}
