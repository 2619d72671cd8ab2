/*
 * Holds the views of one phone row and shows the phone text and the title separately. Each part is
 * hidden when its value is empty.
 */
package kz.albevo.fraud.presentation.adapter

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import kz.albevo.fraud.presentation.model.BottomSheetMessagePhone
import kz.albevo.message.R

class BottomSheetMessagePhoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The views are looked up once per holder, not on every bind.
     */
    private val phoneNumber: TextView = itemView.findViewById(R.id.item_bottom_sheet_message_phone_text)
    private val title: TextView = itemView.findViewById(R.id.item_bottom_sheet_message_phone_title)
    private val phoneContainer: ConstraintLayout = itemView.findViewById(R.id.item_bottom_sheet_message_phone_container)

    fun onBind(bottomSheetMessagePhone: BottomSheetMessagePhone) {
        bindPhone(bottomSheetMessagePhone)
        bindTitle(bottomSheetMessagePhone)
    }

    private fun bindPhone(bottomSheetMessagePhone: BottomSheetMessagePhone) {
        // The container is hidden first, so a recycled row never keeps showing an earlier phone
        // when the new one is empty. bindTitle follows the same pattern.
        phoneContainer.visibility = View.GONE

        if (bottomSheetMessagePhone.phone.isEmpty()) return

        phoneNumber.text = bottomSheetMessagePhone.phone
        phoneContainer.visibility = View.VISIBLE
    }

    private fun bindTitle(bottomSheetMessagePhone: BottomSheetMessagePhone) {
        title.visibility = View.GONE

        if (bottomSheetMessagePhone.title.isEmpty()) return

        title.text = bottomSheetMessagePhone.title
        title.visibility = View.VISIBLE
    }
}
