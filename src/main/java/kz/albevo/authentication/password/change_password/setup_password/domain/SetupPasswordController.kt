/*
 * Declares two parameterless, view-triggered actions: starting the screen and saving.
 */
package kz.albevo.authentication.password.change_password.setup_password.domain

interface SetupPasswordController {
    fun onStart()

    fun onSaveClicked()
}
