/*
 * Shows a selected region's label. The label TextView is looked up once per holder as child 0 of a
 * ConstraintLayout root, so the layout's first child must be a TextView.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

private const val SELECTED_REGION_LABEL_POSITION = 0

class SelectedRegionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val labelTextView = (view as ConstraintLayout).getChildAt(SELECTED_REGION_LABEL_POSITION) as TextView

    fun onBind(selectionData: ValueViewData) {
        labelTextView.text = selectionData.label
    }
}
