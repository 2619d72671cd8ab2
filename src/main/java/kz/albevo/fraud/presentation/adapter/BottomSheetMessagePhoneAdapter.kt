/*
 * RecyclerView adapter that inflates one phone row per entry in a fixed list and passes binding to
 * the view holder. It forwards each row tap to the click listener with that row's phone string.
 */
package kz.albevo.fraud.presentation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlin.collections.emptyList

import kz.albevo.fraud.presentation.model.BottomSheetMessagePhone
import kz.albevo.message.R

class BottomSheetMessagePhoneAdapter(
    private val phoneClickListener: BottomSheetMessagePhoneClickListener,
    private val phones: List<BottomSheetMessagePhone> = emptyList()
) : RecyclerView.Adapter<BottomSheetMessagePhoneViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BottomSheetMessagePhoneViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_bottom_sheet_message_phone,
            parent,
            false
        )

        return BottomSheetMessagePhoneViewHolder(
            itemView
        )
    }

    override fun getItemCount() = phones.size

    override fun onBindViewHolder(holder: BottomSheetMessagePhoneViewHolder, position: Int) {
        val phone = phones[position]

        holder.onBind(phone)
        // The listener is set again on every bind, so a recycled row reports the phone of its
        // current item, which may be empty.
        holder.itemView.setOnClickListener {
            phoneClickListener.onPhoneClicked(phone.phone)
        }
    }
}
