/*
 * Constants for the authorized settings screen: a saved-state key, log tag and request code.
 */
package kz.dalbebex.settings.presentation

private const val ERROR_STATE_KEY = "error_state"
private const val EMPTY_STRING = ""
val LOG = SettingsAuthorizedFragment::class.java.name
const val RC_CHANGE_PASSWORD = 14
