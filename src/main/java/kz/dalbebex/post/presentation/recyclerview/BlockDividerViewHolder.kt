/*
 * Holds a block divider row, whose layout is static, so binding sets nothing.
 */
package kz.dalbebex.post.presentation.recyclerview

import android.view.View
import kz.dalbebex.post.presentation.model.BlockDivider

internal class BlockDividerViewHolder(
    view: View
) : ParameterViewHolder<BlockDivider>(view) {

    override fun bind(item: BlockDivider) {
        // Do nothing
    }
}
