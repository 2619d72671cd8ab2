/*
 * Binds one selectable value to a row whose root view must be a LabeledCheckBox: each bind
 * replaces the check listener so it reports the current value, then applies label and check state.
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.customviews.labeledcheck.LabeledCheckBox
import kz.dalbebex.customviews.labeledcheck.LabeledCheckChangeListener
import kz.dalbebex.searchcomplex.presentation.model.ValueViewData

internal class ValueSelectionViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

    private lateinit var labeledCheckBox: LabeledCheckBox

    fun onBind(selectionData: ValueViewData, listener: ValueSelectionListener) {
        // The cast throws ClassCastException if the adapter inflates any other view type.
        labeledCheckBox = (view as LabeledCheckBox).apply {
            setCheckChangeListener(object : LabeledCheckChangeListener {
                override fun onCheckChanged(isChecked: Boolean) {
                    // The new isChecked flag is ignored; the listener receives the value captured
                    // at bind time.
                    listener.onValueClicked(selectionData)
                }
            })
        }
        labeledCheckBox.setLabel(selectionData.label)
        labeledCheckBox.setCheckState(selectionData.state)
    }
}
