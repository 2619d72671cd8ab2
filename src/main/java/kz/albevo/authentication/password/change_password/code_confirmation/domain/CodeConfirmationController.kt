/*
 * Declares a single start callback, onStart, for code confirmation controllers.
 */
package kz.albevo.authentication.password.change_password.code_confirmation.domain

interface CodeConfirmationController {
    fun onStart()
}
