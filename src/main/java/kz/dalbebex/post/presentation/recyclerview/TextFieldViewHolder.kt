/*
 * Holds a single text field row; layout and error display are delegated to a TextFieldUiBinder,
 * while the holder caps input length and pushes each edit into the bound TextField and on to the
 * adapter callback.
 */
package kz.dalbebex.post.presentation.recyclerview

import android.text.InputFilter
import android.view.View
import android.widget.TextView
import kz.albevo.sdk.util.extension.view.setOnTextChanged
import kz.dalbebex.R
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.ui.widget.textfield.OutlinedEditTextLayout

internal class TextFieldViewHolder(
    view: View,
    callback: ParameterAdapter.Callback
) : ParameterViewHolder<TextField>(view) {

    private val textFieldUiBinder: TextFieldUiBinder
    private var item: TextField? = null

    init {
        val labelView = view.findViewById<TextView>(R.id.parameter_item_text_field_label)
        val fieldView = view.findViewById<OutlinedEditTextLayout>(R.id.parameter_item_text_field_edit_text_layout)
        val clearView = view.findViewById<View>(R.id.parameter_item_text_field_clickable_image_zone)

        textFieldUiBinder = TextFieldUiBinder(labelView, fieldView, clearView)

        // Caps input at 70 characters, which applies to text set by setText as well.
        fieldView.editText?.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(70)
        )

        fieldView.editText
            ?.setOnTextChanged { text ->
                item?.let {
                    // Writes into the bound model before notifying, so the callback receives it
                    // already updated.
                    it.text = text
                    callback.onTextFieldChanged(it)
                }
            }
    }

    override fun bind(item: TextField) {
        this.item = item
        textFieldUiBinder.bind(item)
    }
}
