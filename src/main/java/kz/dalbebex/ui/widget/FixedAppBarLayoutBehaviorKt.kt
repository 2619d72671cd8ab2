/*
 * Child count at which FixedAppBarLayoutBehavior bypasses the base layout logic.
 */
package kz.dalbebex.ui.widget

internal const val NO_CHILDS = 0
