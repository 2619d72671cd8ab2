/*
 * Bundle keys the router uses when it fills the tooltip dialog arguments.
 */
@file:JvmName("ComplexTooltipDialogRouterKt")

package kz.dalbebex.complex.tooltip

const val TITLE_KEY = "title"
const val TEXT_KEY = "text"
const val TOOLTIP_ALERT_POSITION_KEY = "tooltip_alert_position"
const val ARROW_SIDE_KEY = "arrow_side"
