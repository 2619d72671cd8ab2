/*
 * Holds an item divider row, whose layout is static, so binding sets nothing.
 */
package kz.dalbebex.post.presentation.recyclerview

import android.view.View
import kz.dalbebex.post.presentation.model.ItemDivider

internal class ItemDividerViewHolder(
    view: View
) : ParameterViewHolder<ItemDivider>(view) {

    override fun bind(item: ItemDivider) {
        // Do nothing
    }
}
