/*
 * Models one micro-district row. Its check state is the end drawable resource and its enabled
 * state is the text color resource, and both are changed in place.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.model

import kz.dalbebex.R
import kz.dalbebex.region.ui.newSelect.district.ui.getEnabledTextColor

data class MicroDistrictViewData(
    val id: String,
    val name: String,
    var textColor: Int,
    var drawableEndRes: Int,
) {
    fun toggleDrawableState() {
        // Only the empty box turns checked. Any other drawable resets to the empty box.
        drawableEndRes = if (drawableEndRes == R.drawable.ic_checkbox_20) {
            R.drawable.ic_checkbox_checked_20
        } else {
            R.drawable.ic_checkbox_20
        }
    }

    fun isChecked() = drawableEndRes == R.drawable.ic_checkbox_checked_20

    fun disableSelection() {
        textColor = R.color.dalbebex_yellow_text_secondary
    }

    fun enableSelection() {
        textColor = getEnabledTextColor()
    }
}
