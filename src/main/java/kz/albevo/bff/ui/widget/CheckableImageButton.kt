package kz.albevo.bff.ui.widget

/**
 * Single-entry state set holding android.R.attr.state_checked, used for the checked drawable
 * state.
 */
private val DRAWABLE_STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
