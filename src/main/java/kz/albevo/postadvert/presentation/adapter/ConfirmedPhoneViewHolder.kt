/*
 * Row with a checkbox for one confirmed phone. onBind shows the formatted number and its selected
 * state, and toggles are forwarded with the holder's adapter position to the listener set through
 * setPhoneConfirmedClickListener. Recycling clears both the bound phone and the listener, so a
 * toggle after that reports nothing.
 */
package kz.albevo.postadvert.presentation.adapter

import android.view.View
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.kolesadesign.post_parameters.ParameterCheckboxView
import kz.albevo.postadvert.R
import kz.albevo.postadvert.presentation.ConfirmedPhoneSwitchChangeListener
import kz.albevo.postadvert.presentation.model.ContactsAdapterData

internal class ConfirmedPhoneViewHolder(
    itemView: View,
    private val phoneNumberFormatter: SimplePhoneNumberFormatter
) : ContactsAdapterItem(itemView) {

    private val phoneCheckbox = itemView.findViewById<ParameterCheckboxView>(R.id.layout_item_contacts_switch)
    private var confirmedPhone: ContactsAdapterData.ConfirmedPhone? = null
    private var itemPhoneSwitchChangeListener: ConfirmedPhoneSwitchChangeListener? = null

    init {
        // No callback goes out without both a bound phone and a listener. adapterPosition is
        // NO_POSITION when the holder has no current adapter position.
        phoneCheckbox.setOnCheckedChangeListener { _, isChecked ->
            confirmedPhone?.phone?.let { phone ->
                itemPhoneSwitchChangeListener?.onSwitchStateChanged(
                    position = adapterPosition,
                    phone = phone,
                    isChecked = isChecked
                )
            }
        }
    }

    fun setPhoneConfirmedClickListener(confirmedPhoneSwitchChangeListener: ConfirmedPhoneSwitchChangeListener) {
        this.itemPhoneSwitchChangeListener = confirmedPhoneSwitchChangeListener
    }

    override fun onViewRecycled() {
        confirmedPhone = null
        itemPhoneSwitchChangeListener = null
    }

    fun onBind(confirmedPhone: ContactsAdapterData.ConfirmedPhone) {
        // Assigned before setChecked, so any change callback raised during binding carries this
        // row's phone.
        this.confirmedPhone = confirmedPhone
        phoneCheckbox.setLabel(phoneNumberFormatter.format(confirmedPhone.phone))
        phoneCheckbox.setChecked(confirmedPhone.isSelected)
    }

}
