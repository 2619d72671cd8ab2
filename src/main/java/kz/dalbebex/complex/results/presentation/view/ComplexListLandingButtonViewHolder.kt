/*
 * Binds the landing-button row by setting a debounced click on its label that passes the item's
 * url to the callback; any other item type leaves the row untouched.
 */
package kz.dalbebex.complex.results.presentation.view

import android.view.View
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.complex.domain.model.ComplexListBaseItem
import kz.dalbebex.complex.domain.model.ComplexListLandingButton
import kz.dalbebex.utils.setDebouncedOnClickListener

class ComplexListLandingButtonViewHolder(
    view: View,
    private val onComplexListLandingClicked: (url: String) -> Unit
) : BaseComplexViewHolder(view) {

    private val labelTextView: TextView =
        view.findViewById(R.id.layout_complex_list_landing_button_label_text_view)

    override fun bind(listItem: ComplexListBaseItem) {
        when (listItem) {
            is ComplexListLandingButton -> labelTextView.setDebouncedOnClickListener {
                onComplexListLandingClicked(listItem.url)
            }
            else -> Unit
        }
    }
}
