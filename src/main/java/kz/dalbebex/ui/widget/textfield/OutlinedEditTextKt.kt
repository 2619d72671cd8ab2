package kz.dalbebex.ui.widget.textfield

/**
 * Must equal the number of custom states OutlinedEditText can merge at once (error and tint); if
 * it is smaller, merging has no room for them.
 */
internal const val ADDITIONAL_STATES_COUNT = 2
