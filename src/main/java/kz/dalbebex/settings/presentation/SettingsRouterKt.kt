/*
 * Keys shared by SettingsRouter's intent extras and the settings fragment's arguments.
 */
package kz.dalbebex.settings.presentation

const val KEY_SNACK_BAR_TITLE = "snack_bar_title"
const val KEY_SHOULD_OPEN_LOGIN = "key_should_open_login"
