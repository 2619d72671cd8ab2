/*
 * Receives the result of a new-password check: the valid password, or a plain failure.
 */
package kz.albevo.authentication.domain.presenter

interface NewPasswordValidationPresenter {

    fun onPasswordValid(password: String)

    fun onPasswordNotValid()

}
