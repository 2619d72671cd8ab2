/*
 * Is told whether the new and repeated passwords match, and gets both of them when they do.
 */
package kz.albevo.authentication.domain.presenter

interface RepeatPasswordValidationPresenter {

    fun onPasswordsEqual(newPassword: String, repeatPassword: String)

    fun onPasswordsNotEqual()

}
