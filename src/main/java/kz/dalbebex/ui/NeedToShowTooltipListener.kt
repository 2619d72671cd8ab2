/*
 * Declares a single callback that asks its receiver to show a tooltip.
 */
package kz.dalbebex.ui

interface NeedToShowTooltipListener {
    fun showTooltip()
}
