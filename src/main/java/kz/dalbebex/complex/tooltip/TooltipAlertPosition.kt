/*
 * Whether the tooltip alert sits above or below its target view.
 */
package kz.dalbebex.complex.tooltip

enum class TooltipAlertPosition {
    TopOfView,
    BottomOfView
}
