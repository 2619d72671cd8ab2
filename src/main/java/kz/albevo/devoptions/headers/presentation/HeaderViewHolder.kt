/*
 * Binds one editable key/value header row to a HeaderData object and writes each edit straight
 * back into that object, so the adapter's list always holds what the user typed. Key edits have
 * spaces stripped in afterTextChanged, and onTextChanged copies the text into itemData.key; value
 * edits go to itemData.value. The delete button reports the row's adapter position to the
 * listener.
 */
package kz.albevo.devoptions.headers.presentation

import android.text.Editable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Button
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.devoptions.R
import kz.albevo.sdk.util.AbstractTextWatcher
import kz.albevo.sdk.util.domain.model.HeaderData

private const val NO_SPACE = ""
private const val START_INDEX = 0
private const val WHITE_SPACE = " "

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Row currently bound; it stays null until the first onBind, and until then the watchers write
     * nothing.
     */
    private var  itemData: HeaderData? = null
    private val keyEditText =
        itemView.findViewById<EditText>(R.id.item_activity_include_headers_key_edit_text)
    private val valueEditText =
        itemView.findViewById<EditText>(R.id.item_activity_include_headers_value_edit_text)
    private val deleteButton =
        itemView.findViewById<Button>(R.id.item_activity_include_headers_delete_button)

    private val keyTextWatcher = object : AbstractTextWatcher() {

        // Header keys must not contain spaces, so they are stripped as the user types
        override fun afterTextChanged(s: Editable) {
            if (s.toString().contains(WHITE_SPACE)) {
                val editable = SpannableStringBuilder(s.toString().replace(WHITE_SPACE, NO_SPACE))
                // The whole range is replaced with the stripped text, so "X Api" becomes "XApi";
                // this edit fires the watcher again, and the second pass finds no space and stops.
                s?.replace(START_INDEX, s.length, editable)
            }
        }

        override fun onTextChanged(newCharSequence: CharSequence, start: Int, before: Int, count: Int) {
            newCharSequence?.let {
                itemData?.key = it.toString()
            }
        }
    }

    private val valueTextWatcher = object : AbstractTextWatcher() {

        override fun onTextChanged(
            newCharSequence: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            newCharSequence?.let {
                itemData?.value = newCharSequence.toString()
            }
        }
    }

    fun onBind(
        itemData: HeaderData,
        headerItemClickListener: HeaderItemClickListener
    ) {
        // Assigned before setText because a recycled holder already has its watchers attached, so
        // setText fires them; with the new item stored first, they write the new row's own text
        // into it instead of overwriting the previous row.
        this.itemData = itemData

        keyEditText.setText(itemData.key)
        valueEditText.setText(itemData.value)

        keyEditText.addTextChangedListener(keyTextWatcher)
        valueEditText.addTextChangedListener(valueTextWatcher)

        deleteButton.setOnClickListener {
            // adapterPosition is read at click time, so it reflects where the row sits after
            // earlier inserts or deletions.
            headerItemClickListener.onDeleteItemClicked(adapterPosition)
        }
    }
}
