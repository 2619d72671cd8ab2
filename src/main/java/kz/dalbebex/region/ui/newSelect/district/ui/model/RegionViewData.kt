/*
 * Describes the rows of a district picker: a city title, a header with its own checkbox, and
 * districts that each own a list of micro-district rows. Check state is stored as a drawable
 * resource (empty, checked or mixed) and disabled state as the secondary text color, so callers
 * compare resource ids rather than flags.
 */
package kz.dalbebex.region.ui.newSelect.district.ui.model

import kz.dalbebex.R
import kz.dalbebex.region.ui.newSelect.district.ui.getEnabledTextColor

sealed class RegionViewData {

    data class CityViewData(
        val cityTitle: String,
    ) : RegionViewData()

    data class Header(
        var drawableEndRes: Int,
    ) : RegionViewData() {
        fun toggleDrawableState() {
            drawableEndRes = if (drawableEndRes == R.drawable.ic_checkbox_20) {
                R.drawable.ic_checkbox_checked_20
            } else {
                R.drawable.ic_checkbox_20
            }
        }

        fun isChecked() = drawableEndRes == R.drawable.ic_checkbox_checked_20
    }

    data class DistrictViewData(
        val id: String,
        val name: String,
        var drawableEndRes: Int,
        var textColor: Int,
        var isExpanded: Boolean,
        val microDistricts: List<MicroDistrictViewData>,
    ) : RegionViewData() {

        fun toggleDrawableState() {
            // From the mixed drawable, toggling clears to the empty box rather than checking.
            drawableEndRes = if (drawableEndRes == R.drawable.ic_checkbox_20) {
                R.drawable.ic_checkbox_checked_20
            } else {
                R.drawable.ic_checkbox_20
            }
        }

        fun isChecked() = drawableEndRes == R.drawable.ic_checkbox_checked_20

        fun toggleExpansionState() {
            isExpanded = !isExpanded
        }

        fun isBeingSelected() = isChecked() || isInMixedState()

        fun isDisabled() = textColor == R.color.dalbebex_yellow_text_secondary

        fun disableSelection() {
            textColor = R.color.dalbebex_yellow_text_secondary
            // Disabling cascades to every micro-district so their text color matches the district.
            microDistricts.forEach { it.disableSelection() }
        }

        fun enableSelection() {
            textColor = getEnabledTextColor()
            microDistricts.forEach { it.enableSelection() }
        }

        /**
         * A checked district yields only its own id and name. A mixed one yields just its checked
         * micro-districts, so two of five ticked gives a two-entry map. Any other state yields an
         * empty map.
         */
        fun getSelectedRegions(): Map<String, String> = when {
            isChecked() -> mapOf(id to name)

            isInMixedState() -> microDistricts.filter { it.isChecked() }
                .associate { it.id to it.name }

            else -> emptyMap()
        }

        private fun isInMixedState() = drawableEndRes == R.drawable.ic_checkbox_mixed
    }
}
