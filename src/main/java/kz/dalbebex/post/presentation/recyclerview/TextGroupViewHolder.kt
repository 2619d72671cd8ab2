/*
 * Shows two text fields in one row, each driven by its own TextFieldUiBinder over the first and
 * second TextField of a TextGroup. Both edit texts are capped at 70 characters, and each edit is
 * written into the matching sub-field of the bound group and reported to the adapter callback as a
 * plain TextField, so the owner never receives the group itself.
 */
package kz.dalbebex.post.presentation.recyclerview

import android.text.InputFilter
import android.view.View
import android.widget.TextView
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.dalbebex.R
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.model.TextGroup
import kz.dalbebex.ui.widget.textfield.OutlinedEditTextLayout

internal class TextGroupViewHolder(
    view: View,
    private val callback: ParameterAdapter.Callback
) : ParameterViewHolder<TextGroup>(view) {

    private val firstTextFieldUiBinder: TextFieldUiBinder
    private val secondTextFieldUiBinder: TextFieldUiBinder

    private var item: TextGroup? = null

    init {
        val labelViewFirst = view.findViewById<TextView>(R.id.parameter_item_text_group_label_first)
        val fieldViewFirst = view.findViewById<OutlinedEditTextLayout>(R.id.parameter_item_text_group_field_first)
        val clearViewFirst = view.findViewById<View>(R.id.parameter_item_text_clear_first)

        firstTextFieldUiBinder = TextFieldUiBinder(labelViewFirst, fieldViewFirst, clearViewFirst)

        val labelViewSecond = view.findViewById<TextView>(R.id.parameter_item_text_group_label_second)
        val fieldViewSecond = view.findViewById<OutlinedEditTextLayout>(R.id.parameter_item_text_group_field_second)
        val clearViewSecond = view.findViewById<View>(R.id.parameter_item_text_clear_second)

        secondTextFieldUiBinder = TextFieldUiBinder(labelViewSecond, fieldViewSecond, clearViewSecond)

        fieldViewFirst.editText?.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(70)
        )

        fieldViewFirst.editText
            ?.setOnTextChanged { text -> item?.first?.let { onTextFieldChanged(it, text) } }

        fieldViewSecond.editText?.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(70)
        )

        fieldViewSecond.editText
            ?.setOnTextChanged { text -> item?.second?.let { onTextFieldChanged(it, text) } }
    }

    override fun bind(item: TextGroup) {
        // Stored first, so text change events seen during the binder calls refer to the new group.
        this.item = item

        firstTextFieldUiBinder.bind(item.first)
        secondTextFieldUiBinder.bind(item.second)
    }

    private fun onTextFieldChanged(textField: TextField, text: String) {
        // Mutates the TextField object held inside the group, so the group reflects the edit too.
        textField.text = text
        callback.onTextFieldChanged(textField)
    }
}
