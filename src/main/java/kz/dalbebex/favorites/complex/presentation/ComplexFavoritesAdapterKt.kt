/*
 * Bundle key that holds the new favorite flag for partial icon updates.
 */
package kz.dalbebex.favorites.complex.presentation

internal const val PAYLOAD_FAV_ICON_STATE_CHANGE: String = "payload_fav_icon_state_change"
