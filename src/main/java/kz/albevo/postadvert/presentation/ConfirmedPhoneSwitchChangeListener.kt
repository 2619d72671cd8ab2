/*
 * Receives a confirmed-phone row's checkbox change with its adapter position and phone.
 */
package kz.albevo.postadvert.presentation

interface ConfirmedPhoneSwitchChangeListener {
    fun onSwitchStateChanged(position: Int, phone: String, isChecked: Boolean)
}
