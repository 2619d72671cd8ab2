/*
 * Binds the title text of a section title row. It sets no click listener, so taps on these rows
 * are ignored.
 */
package kz.dalbebex.region.ui.select

import android.view.View
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.region.domain.model.Title

internal class TitleViewHolder(view: View) : RegionItemViewHolder<Title>(view) {
    private val title: TextView = view.findViewById(R.id.list_item_region_title_text)

    override fun bind(item: Title) {
        title.setText(item.titleId)
    }
}
