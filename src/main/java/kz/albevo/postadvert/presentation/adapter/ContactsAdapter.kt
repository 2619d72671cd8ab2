/*
 * Shows a flat list of PhoneData rows that all use the same layout. Each row's switch click goes
 * up to phoneSelectionListener with the position, phone and new state. The fragment supplies the
 * list through setPhones and sets the listener; while the listener is null, clicks are dropped.
 */
package kz.albevo.postadvert.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.postadvert.R
import kz.albevo.postadvert.domain.model.PhoneData
import kz.albevo.postadvert.presentation.PhoneSelectionListener

class ContactsAdapter(
    private val phoneNumberFormatter: SimplePhoneNumberFormatter
) : RecyclerView.Adapter<PhoneConfirmedViewHolder>(), PhoneConfirmedViewHolder.PhoneConfirmedClickListener {

    var phoneSelectionListener: PhoneSelectionListener? = null
    private val phones = mutableListOf<PhoneData>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneConfirmedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.layout_item_contacts_confirmed_phone, parent, false)
        return PhoneConfirmedViewHolder(itemView, phoneNumberFormatter)
    }

    override fun getItemCount(): Int {
        return phones.size
    }

    override fun onBindViewHolder(holder: PhoneConfirmedViewHolder, position: Int) {
        holder.onBind(phones[position])
        // The holder reports switch clicks back to onSwitchClicked; onViewRecycled clears this
        // again, so a recycled holder no longer calls in.
        holder.itemClickListener = this
    }

    override fun onViewRecycled(holder: PhoneConfirmedViewHolder) {
        holder.itemClickListener = null
        super.onViewRecycled(holder)
    }

    /**
     * Replaces the contents wholesale and redraws every row; the list object passed in is not
     * kept.
     */
    fun setPhones(phonesList: List<PhoneData>) {
        this.phones.clear()
        this.phones.addAll(phonesList)
        notifyDataSetChanged()
    }

    override fun onSwitchClicked(position: Int, phoneData: PhoneData, isChecked: Boolean) {
        phoneSelectionListener?.onPhoneSelectionChanged(
            position = position,
            phone = phoneData.phone,
            state = isChecked
        )
    }

}
