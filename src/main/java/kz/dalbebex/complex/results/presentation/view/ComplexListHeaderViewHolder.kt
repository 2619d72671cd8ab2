/*
 * Binds a header row: it shows the title and a plural subtitle with the complex count, and the
 * subtitle is visible only when the count is above zero.
 */
package kz.dalbebex.complex.results.presentation.view

import android.view.View
import android.widget.TextView
import kz.albevo.sdk.util.extension.view.setVisible
import kz.dalbebex.R
import kz.dalbebex.complex.domain.model.ComplexListBaseItem
import kz.dalbebex.complex.domain.model.ComplexListHeader

class ComplexListHeaderViewHolder(view: View) : BaseComplexViewHolder(view) {

    private val headerTextView: TextView =
        itemView.findViewById(R.id.layout_complex_list_header_text_view)

    private val subtitleTextView: TextView =
        itemView.findViewById(R.id.layout_complex_list_header_subtitle_text_view)

    override fun bind(listItem: ComplexListBaseItem) {
        super.bind(listItem)

        // Other item types stop after the base bind.
        val header = listItem as? ComplexListHeader ?: return

        // A null count is treated as 0. The plural text is still set, but the subtitle is hidden
        // below; for example, 5 shows the quantity string for 5.
        val complexCount = header.complexCount ?: 0
        headerTextView.text = header.title
        subtitleTextView.text = with(itemView.resources) {
            getQuantityString(
                R.plurals.layout_complex_list_heater_complex_count,
                complexCount,
                complexCount
            )
        }
        subtitleTextView.setVisible(complexCount > 0)
    }
}
