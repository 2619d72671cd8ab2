package kz.dalbebex.region.ui.select

import android.view.View

import kz.dalbebex.region.domain.model.Divider

/**
 * Holds a divider row, which carries no data to show.
 */
internal class DividerViewHolder(view: View) : RegionItemViewHolder<Divider>(view) {

    override fun bind(item: Divider) {
        // A divider has nothing to bind
    }
}
