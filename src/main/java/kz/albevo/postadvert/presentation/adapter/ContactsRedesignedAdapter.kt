/*
 * RecyclerView adapter for the contacts list, built from ContactsAdapterData items: confirmed
 * phones, an add-phone button, an add-phone field and dividers. setData replaces the whole list
 * and redraws it. getItemViewType maps each item kind to an int, and onCreateViewHolder turns that
 * int back into a holder. onBindViewHolder then gives each holder its data or the listener passed
 * to the constructor. The adapter registers itself as the switch listener of every confirmed-phone
 * holder and passes each switch change, with position and phone, on to phoneSelectionListener.
 */
package kz.albevo.postadvert.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.postadvert.R
import kz.albevo.postadvert.presentation.AddPhoneButtonClickListener
import kz.albevo.postadvert.presentation.ConfirmedPhoneSwitchChangeListener
import kz.albevo.postadvert.presentation.FirstPhoneAdditionButtonListener
import kz.albevo.postadvert.presentation.PhoneSelectionListener
import kz.albevo.postadvert.presentation.model.ContactsAdapterData

/**
 * View type ids must stay distinct, and getItemViewType and onCreateViewHolder must agree on them.
 */
private const val CONFIRMED_PHONE_VIEW_TYPE = 1
private const val ADD_PHONE_BUTTON_VIEW_TYPE = 2
private const val ADD_PHONE_FIELD_VIEW_TYPE = 3
private const val ADD_PHONE_DIVIDER = 4

class ContactsRedesignedAdapter(
    private val simplePhoneNumberFormatter: SimplePhoneNumberFormatter,
    private val phoneSelectionListener: PhoneSelectionListener,
    private val addPhoneButtonClickListener: AddPhoneButtonClickListener,
    private val firstPhoneAdditionButtonListener: FirstPhoneAdditionButtonListener,
) : RecyclerView.Adapter<ContactsAdapterItem>(),
    ConfirmedPhoneSwitchChangeListener {

    /**
     * Owned by the adapter and only replaced as a whole in setData; every position index refers to
     * this list.
     */
    private val itemsList: MutableList<ContactsAdapterData> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactsAdapterItem {
        return when (viewType) {
            CONFIRMED_PHONE_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_contacts_redesigned_confirmed_phone, parent, false)
                ConfirmedPhoneViewHolder(view, simplePhoneNumberFormatter)
            }
            ADD_PHONE_FIELD_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_contacts_add_phone_field, parent, false)
                AddPhoneFieldViewHolder(view)
            }
            ADD_PHONE_DIVIDER -> {
                // The divider has no layout file. It is a plain View that is separator_height
                // tall, full width, inset from the start by margin_16x and filled with
                // white_darkest.
                val context = parent.context
                val view = View(context)
                val height = view.resources.getDimensionPixelOffset(kz.albevo.kolesadesign.R.dimen.separator_height)
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                )
                layoutParams.marginStart = view.resources.getDimensionPixelOffset(kz.albevo.kolesadesign.R.dimen.margin_16x)
                view.layoutParams = layoutParams
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        view.context,
                        kz.albevo.kolesadesign.R.color.white_darkest
                    )
                )
                AddPhoneEmptyViewHolder(view)
            }
            else -> {
                // ADD_PHONE_BUTTON_VIEW_TYPE has no branch of its own and lands here, as does any
                // unmatched type.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_item_contacts_add_phone, parent, false)
                AddPhoneButtonViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Used as an expression over a sealed class, this when must be exhaustive, so adding a
        // ContactsAdapterData subtype fails to compile until it is mapped here.
        return when (itemsList[position]) {
            is ContactsAdapterData.ConfirmedPhone -> CONFIRMED_PHONE_VIEW_TYPE
            ContactsAdapterData.AddPhoneButton -> ADD_PHONE_BUTTON_VIEW_TYPE
            ContactsAdapterData.AddPhoneField -> ADD_PHONE_FIELD_VIEW_TYPE
            ContactsAdapterData.Divider -> ADD_PHONE_DIVIDER
        }
    }

    override fun onBindViewHolder(holder: ContactsAdapterItem, position: Int) {
        // Binding dispatches on the holder type. A divider holder matches no branch and is never
        // bound.
        if (holder is ConfirmedPhoneViewHolder) {
            // If the item at this position is not a ConfirmedPhone, the row is left unbound rather
            // than throwing a cast error.
            val item = itemsList[position] as? ContactsAdapterData.ConfirmedPhone ?: return
            holder.onBind(item)
            // The listener is set again on every bind, so a reused holder always reports to this
            // adapter.
            holder.setPhoneConfirmedClickListener(this)
        } else if (holder is AddPhoneButtonViewHolder) {
            holder.onBind(addPhoneButtonClickListener)
        } else if (holder is AddPhoneFieldViewHolder) {
            holder.onBind(firstPhoneAdditionButtonListener)
        }
    }

    override fun onViewRecycled(holder: ContactsAdapterItem) {
        // The holder's own cleanup runs before the base class handles recycling.
        holder.onViewRecycled()
        super.onViewRecycled(holder)
    }

    override fun getItemCount(): Int = itemsList.size

    override fun onSwitchStateChanged(position: Int, phone: String, isChecked: Boolean) {
        // Forwards unchanged; the adapter keeps no selection state of its own.
        phoneSelectionListener.onPhoneSelectionChanged(position, phone, isChecked)
    }

    /**
     * clear then addAll copies the entries, so later changes to the caller's list do not show
     * until setData is called again. notifyDataSetChanged rebinds every row.
     */
    fun setData(adapterDataList: List<ContactsAdapterData>) {
        itemsList.clear()
        itemsList.addAll(adapterDataList)
        notifyDataSetChanged()
    }
}
