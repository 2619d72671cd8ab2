/*
 * Turns phone list items into two kinds of rows: headers and numbers. Item diffing is done by
 * PhoneListDiffCallback. getItemViewType maps each item subtype to an enum id. onCreateViewHolder
 * maps that id back and inflates the matching layout. onBindViewHolder then hands the item to its
 * holder. Only number rows get the click listener.
 */
package kz.albevo.authentication.settings.phonelist.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import java.security.InvalidParameterException
import kz.albevo.authentication.R
import kz.albevo.authentication.settings.phonelist.presentation.PhoneListContract
import kz.albevo.authentication.settings.phonelist.presentation.adapter.viewholder.BasePhoneViewHolder
import kz.albevo.authentication.settings.phonelist.presentation.adapter.viewholder.HeaderPhoneViewHolder
import kz.albevo.authentication.settings.phonelist.presentation.adapter.viewholder.NumberPhoneViewHolder
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData

internal class PhoneListAdapter(
    private val adapterClickListener: PhoneListContract.AdapterClickListener
) : ListAdapter<PhoneViewData, BasePhoneViewHolder<*>>(PhoneListDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BasePhoneViewHolder<*> =
        when (PhoneListAdapterViewType.values().find { it.id == viewType }) {
            PhoneListAdapterViewType.Header ->
                HeaderPhoneViewHolder(parent.inflateViewHolder(R.layout.item_phone_list_header))
            PhoneListAdapterViewType.Number ->
                NumberPhoneViewHolder(parent.inflateViewHolder(R.layout.item_phone_list_number), adapterClickListener)
            null -> throw InvalidParameterException("viewType $viewType not supported")
        }

    /**
     * Generics are erased, so the cast is not checked at runtime. It relies on getItemViewType and
     * onCreateViewHolder pairing each item subtype with its holder.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BasePhoneViewHolder<*>, position: Int) =
        (holder as BasePhoneViewHolder<PhoneViewData>).bind(getItem(position))

    /**
     * The `when` has no else branch, so a new PhoneViewData subtype will not compile until it is
     * mapped here.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is PhoneViewData.Header -> PhoneListAdapterViewType.Header.id
            is PhoneViewData.Number -> PhoneListAdapterViewType.Number.id
        }
}

/**
 * attachToRoot is false so the parent's layout params apply while RecyclerView attaches the view
 * itself.
 */
private fun ViewGroup.inflateViewHolder(layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)
