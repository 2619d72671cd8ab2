/*
 * Binds a region row to a LabeledSelect view. The view is cast once and the click handler is
 * installed once in init. Each onBind swaps in the current listener and data, so the single
 * handler reports whichever value the holder shows now. onBind must run before any click, because
 * the handler reads the lateinit fields.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.customviews.labeledselect.LabeledSelect
import kz.dalbebex.customviews.labeledselect.LabeledSelectClickListener
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

class RegionSelectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val labeledSelect = view as LabeledSelect
    private lateinit var clickListener: ValueSelectionListener
    private lateinit var selectionData: ValueViewData

    init {
        labeledSelect.setClickListener(object : LabeledSelectClickListener {
            override fun onSelectClicked() {
                clickListener.onValueClicked(selectionData)
            }
        })
    }

    fun onBind(selectionData: ValueViewData, listener: ValueSelectionListener) {
        this.clickListener = listener
        this.selectionData = selectionData

        labeledSelect.setLabel(selectionData.label)
        labeledSelect.setParentState(selectionData.hasChildren)
    }
}
