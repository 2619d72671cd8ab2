/*
 * Fills a label and an outlined edit text from a TextField model and wires an optional clear
 * button. bind shows the label only when it is nonempty, sets hint, input type and text, moves the
 * cursor to the end, then shows or hides the error; the clear button empties the field and hides
 * itself.
 */
package kz.dalbebex.post.presentation.recyclerview

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.ui.widget.textfield.OutlinedEditTextLayout

private const val TINT_MODE_DISABLE_DELAY = 2000L

internal class TextFieldUiBinder(
    private val labelView: TextView,
    private val fieldView: OutlinedEditTextLayout,
    private val clearView: View? = null,
) {

    /**
     * Fails at construction if the layout has no edit text.
     */
    private val editText = requireNotNull(fieldView.editText)
    private var item: TextField? = null

    init {
        clearView?.setOnClickListener {
            item?.let(::onClearClicked)
        }
    }

    fun bind(item: TextField) {
        this.item = item
        labelView.text = item.label
        labelView.isVisible = item.label.isNotEmpty()
        editText.hint = item.hint
        clearView?.isVisible = !item.text.isNullOrBlank()
        // The input type also sets the key listener, e.g. digits only for numbers.
        editText.inputType = item.inputType
        editText.setText(item.text)
        // The cursor goes to the end so typing continues after the restored text.
        editText.setSelection(editText.length())

        // An error takes focus and is shown under the field in place of the hint.
        val errorText = item.errorText
        if (errorText != null) {
            editText.requestFocus()
            fieldView.showError(errorText)
        } else {
            fieldView.hideError()
        }
    }


    private fun onClearClicked(item: TextField) {
        editText.text?.clear()
        clearView?.isVisible = false
    }
}
