/*
 * Shows a list of Parameter models in a RecyclerView, with one view holder per model type.
 * getItemViewType maps each model to a layout resource id, onCreateViewHolder inflates that id and
 * picks the matching holder, and onBindViewHolder passes the model at that position to the holder.
 * The adapter keeps its own list: submitItems replaces it wholesale and submitItem swaps one
 * entry. Callback goes to the text field, text group and select holders so input and taps reach
 * the owner.
 */
package kz.dalbebex.post.presentation.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.post.presentation.model.BlockDivider
import kz.dalbebex.post.presentation.model.CheckBox
import kz.dalbebex.post.presentation.model.ItemDivider
import kz.dalbebex.post.presentation.model.Parameter
import kz.dalbebex.post.presentation.model.Select
import kz.dalbebex.post.presentation.model.TextField
import kz.dalbebex.post.presentation.model.TextGroup

/**
 * Each view type is its layout resource id, so onCreateViewHolder can inflate viewType directly;
 * the ids must stay distinct for the branches to match.
 */
private const val CHECKBOX_VIEW_TYPE = R.layout.parameter_item_checkbox
private const val ITEM_DIVIDER_VIEW_TYPE = R.layout.parameter_item_item_divider
private const val BLOCK_DIVIDER_VIEW_TYPE = R.layout.parameter_item_block_divider
private const val TEXT_FIELD_VIEW_TYPE = R.layout.parameter_item_text_field
private const val TEXT_GROUP_VIEW_TYPE = R.layout.parameter_item_text_group
private const val SELECT_VIEW_TYPE = R.layout.parameter_item_select

internal class ParameterAdapter(
    private val inflater: LayoutInflater,
    private val callback: Callback
) : RecyclerView.Adapter<ParameterViewHolder<Parameter>>() {

    private val items = mutableListOf<Parameter>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParameterViewHolder<Parameter> {
        val view = inflater.inflate(viewType, parent, false)

        return when (viewType) {
            CHECKBOX_VIEW_TYPE -> CheckBoxViewHolder(view)
            ITEM_DIVIDER_VIEW_TYPE -> ItemDividerViewHolder(view)
            BLOCK_DIVIDER_VIEW_TYPE -> BlockDividerViewHolder(view)
            TEXT_FIELD_VIEW_TYPE -> TextFieldViewHolder(view, callback)
            TEXT_GROUP_VIEW_TYPE -> TextGroupViewHolder(view, callback)
            SELECT_VIEW_TYPE -> SelectViewHolder(view, callback)
            else -> throw IllegalArgumentException()
        } as ParameterViewHolder<Parameter>
    }

    override fun onBindViewHolder(holder: ParameterViewHolder<Parameter>, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is CheckBox -> CHECKBOX_VIEW_TYPE
        // ItemDivider and BlockDivider are matched as values, not with is.
        ItemDivider -> ITEM_DIVIDER_VIEW_TYPE
        BlockDivider -> BLOCK_DIVIDER_VIEW_TYPE
        is TextField -> TEXT_FIELD_VIEW_TYPE
        is TextGroup -> TEXT_GROUP_VIEW_TYPE
        is Select -> SELECT_VIEW_TYPE
    }

    fun submitItems(items: List<Parameter>) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // don't show until resubmitted; every row is redrawn.
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Замена существующего элемента в [position]
     */
    fun submitItem(position: Int, item: Parameter) {
        // position must lie within the current list, or the assignment throws.
        items[position] = item
        notifyItemChanged(position)
    }

    interface Callback {
        fun onSelectItemClicked(item: Select)
        fun onTextFieldChanged(textField: TextField)
    }
}
