/*
 * Binds a checkbox row and writes every user toggle back into the bound CheckBox model.
 */
package kz.dalbebex.post.presentation.recyclerview

import android.view.View
import kz.dalbebex.R
import kz.dalbebex.post.presentation.model.CheckBox

internal class CheckBoxViewHolder(
    view: View
) : ParameterViewHolder<CheckBox>(view) {

    private val checkBox = view.findViewById<android.widget.CheckBox>(R.id.parameter_item_checkbox_view)
    private var item: CheckBox? = null

    init {
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            item?.isChecked = isChecked
        }
    }

    override fun bind(item: CheckBox) {
        // Assigned before isChecked, whose change fires the listener, so the listener updates this
        // item and not the previously bound one.
        this.item = item
        checkBox.text = item.text
        checkBox.isChecked = item.isChecked
    }
}
