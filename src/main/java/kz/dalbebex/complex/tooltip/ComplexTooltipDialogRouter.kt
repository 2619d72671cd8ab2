/*
 * Builds a TooltipDialogFragment whose arguments Bundle holds the title, the description, the
 * alert position and the arrow side under the shared key constants; the two enums go in as
 * Serializable values.
 */
package kz.dalbebex.complex.tooltip

import androidx.core.os.bundleOf

class ComplexTooltipDialogRouter {

    fun createFragment(
        titleTooltip: String,
        descriptionTooltip: String,
        tooltipAlertPosition: TooltipAlertPosition,
        arrowSide: ArrowSide
    ) = TooltipDialogFragment().also {
        it.arguments = bundleOf(
            TITLE_KEY to titleTooltip,
            TEXT_KEY to descriptionTooltip,
            TOOLTIP_ALERT_POSITION_KEY to tooltipAlertPosition,
            ARROW_SIDE_KEY to arrowSide,
        )
    }
}
