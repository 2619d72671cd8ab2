/*
 * Validates a new password and compares it with its repeated entry. Neither method returns a
 * value; each reports its verdict to the matching presenter passed in.
 */
package kz.albevo.authentication.domain.usecase

import kz.albevo.authentication.domain.presenter.NewPasswordValidationPresenter
import kz.albevo.authentication.domain.presenter.RepeatPasswordValidationPresenter

interface PasswordValidationUseCase {

    fun checkPasswordValid(password: String, presenter: NewPasswordValidationPresenter)

    fun checkPasswordsEqual(
        newPassword: String,
        repeatPassword: String,
        presenter: RepeatPasswordValidationPresenter
    )

}
