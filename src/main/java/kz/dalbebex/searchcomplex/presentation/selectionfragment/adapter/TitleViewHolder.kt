/*
 * Shows a title label. The TextView is looked up once as child 0 of a LinearLayout root, so the
 * layout must start with a TextView.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

private const val TITLE_POSITION = 0

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val labelTextView = (view as LinearLayout).getChildAt(TITLE_POSITION) as TextView

    fun onBind(selectionData: ValueViewData) {
        labelTextView.text = selectionData.label
    }
}
