/*
 * Callback for a settings row's switch toggled at a position.
 */
package kz.dalbebex.settings.presentation

internal interface SettingsSwitchListener {
    fun onSwitchTriggered(position: Int, enabled: Boolean)
}
