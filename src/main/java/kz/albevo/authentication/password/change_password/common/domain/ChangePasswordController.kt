/*
 * Single hook the screen's controller exposes to begin its work.
 */
package kz.albevo.authentication.password.change_password.common.domain

interface ChangePasswordController {
    fun onStart()
}
