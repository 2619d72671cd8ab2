/*
 * Shows a select row with its label, required mark and current value, and reports taps on the
 * whole row to the adapter callback with the bound Select. Binding also swaps the row background
 * between an error drawable and the theme's selectable background.
 */
package kz.dalbebex.post.presentation.recyclerview

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import kz.dalbebex.R
import kz.dalbebex.post.presentation.model.Select

internal class SelectViewHolder(
    view: View,
    callback: ParameterAdapter.Callback
) : ParameterViewHolder<Select>(view) {

    private val labelView = view.findViewById<TextView>(R.id.parameter_item_select_label)
    private val requiredView = view.findViewById<View>(R.id.parameter_item_select_required)
    private val valueTextView = view.findViewById<TextView>(R.id.parameter_item_select_value)
    private var item: Select? = null

    init {
        view.setOnClickListener {
            // A tap before the first bind does nothing, since item is still null.
            item?.let(callback::onSelectItemClicked)
        }
    }

    override fun bind(item: Select) {
        this.item = item

        labelView.text = item.label
        requiredView.isVisible = item.isRequired
        valueTextView.text = item.value

        showOrHideError(item)
    }

    @SuppressLint("ResourceType")
    private fun showOrHideError(select: Select) {
        // resolveAttribute with resolveRefs true fills resourceId with the drawable the theme
        // points to, so setBackgroundResource gets a drawable id in both cases.
        val backgroundRes = if (select.showError) R.drawable.background_edit_text_error else
            TypedValue().apply {
                itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
            }.resourceId

        itemView.setBackgroundResource(backgroundRes)
    }
}
