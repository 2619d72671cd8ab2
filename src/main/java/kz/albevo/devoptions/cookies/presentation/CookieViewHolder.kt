/*
 * Holds one editable cookie row with two text fields and a delete button. Text edits are written
 * straight into the bound CookieData object, which is the same object held in the adapter's list,
 * so the list reflects what the user typed. Delete clicks are passed to the listener with the
 * row's position.
 */
package kz.albevo.devoptions.cookies.presentation

import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.devoptions.R
import kz.albevo.devoptions.cookies.domain.model.CookieData
import kz.albevo.sdk.util.extension.view.setOnTextChanged

internal class CookieViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null until the first onBind, so the text listeners drop any edit that happens before then.
     */
    private var itemData: CookieData? = null

    private val keyEditText: EditText = itemView.findViewById(R.id.item_activity_include_headers_key_edit_text)
    private val valueEditText: EditText = itemView.findViewById(R.id.item_activity_include_headers_value_edit_text)
    private val deleteButton: Button = itemView.findViewById(R.id.item_activity_include_headers_delete_button)

    init {
        keyEditText.setOnTextChanged { itemData?.key = it }
        valueEditText.setOnTextChanged { itemData?.value = it }
    }

    fun onBind(itemData: CookieData, headerItemClickListener: CookieItemClickListener) {
        // Assigned before setText, so the change callbacks that setText triggers write into this
        // item and not into the item bound before it.
        this.itemData = itemData

        keyEditText.setText(itemData.key)
        valueEditText.setText(itemData.value)

        // adapterPosition is read when the button is clicked, not when the row is bound.
        deleteButton.setOnClickListener { headerItemClickListener.onDeleteItemClicked(adapterPosition) }
    }
}
