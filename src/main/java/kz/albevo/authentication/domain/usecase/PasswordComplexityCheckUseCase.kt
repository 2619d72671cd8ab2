/*
 * Checks a password's complexity, or whether that check is available, and reports the outcome
 * through the presenter passed in instead of returning it.
 */
package kz.albevo.authentication.domain.usecase

import kz.albevo.authentication.domain.presenter.PasswordComplexityPresenter

interface PasswordComplexityCheckUseCase {

    fun checkPasswordComplexity(password: String, presenter: PasswordComplexityPresenter)

    fun checkPasswordComplexityAvailability(presenter: PasswordComplexityPresenter)

}
