package kz.dalbebex.ui.widget

import android.text.Editable
import android.text.TextWatcher
import kz.dalbebex.search.presentation.FilterValueChangedListener

/**
 * Tells the filter listener each time the text of a filter field has changed.
 */
class FilterValueTextWatcher(
    private val filterValueChangedListener: FilterValueChangedListener
) : TextWatcher {

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(editable: Editable?) {
        filterValueChangedListener.onFilterValueChanged()
    }
}
