/*
 * Binds a text item to a TextInput inside a LabelLayout. A value-change listener is set first, and
 * then the label and the stored value are shown. Typed text is written into the item before the
 * listener is told.
 */
package kz.dalbebex.searchcomplex.presentation.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.customviews.labellayout.LabelLayout
import kz.dalbebex.customviews.textinput.TextInput
import kz.dalbebex.customviews.textinput.TextInputChangeListener
import kz.dalbebex.searchcomplex.presentation.adapter.listeners.InputFormItemChangeListener
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData

class InputFormViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val labelLayout: LabelLayout = view as LabelLayout
    private val textInput = labelLayout.getMainChildElement(TextInput::class.java)

    fun <T: SearchFormItemData> onBind(searchFormItemData: T, formItemListener: InputFormItemChangeListener) {
        if (searchFormItemData !is SearchFormItemData.InputFormItem) return

        textInput.setInputEditTextValueChangeListener(object : TextInputChangeListener {
            override fun onValueChanged(value: String) {
                // Text equal to the stored value is ignored, so if setValue echoes back the item's
                // own value, no change is reported.
                if (value == searchFormItemData.value) return
                searchFormItemData.value = value
                formItemListener.onValueChanged(searchFormItemData)
            }
        })

        labelLayout.setLabel(searchFormItemData.label)
        textInput.setValue(searchFormItemData.value)
    }
}
