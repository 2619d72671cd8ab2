/*
 * Preference keys passed to the presenter to mark single tooltips as viewed.
 */
@file:JvmName("ComplexTooltipPresenterKt")

package kz.dalbebex.complex.tooltip

const val IS_COMPLEX_TOOLTIP_VIEWED = "is_quick_filter_tooltip_viewed"
const val IS_NOTES_TOOLTIP_VIEWED = "is_note_tooltip_viewed"
