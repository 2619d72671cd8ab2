package kz.albevo.authentication.domain.usecase

import kz.albevo.authentication.domain.presenter.PasswordSavePresenter
import kz.albevo.authentication.password.change_password.setup_password.domain.SetupPasswordPresenter

/**
 * Setup methods differ only in the proof sent with the new password: old password, auth code, or
 * none.
 */
interface PasswordSaveUseCase {

    //user changes password of his own
    @Deprecated("use /changePassword/changePassword.json")
    suspend fun savePassword(password: String, presenter: PasswordSavePresenter)

    //when password is saved just after auth by password
    //uses oldPassword to perform request
    suspend fun setupPasswordAfterAuthByPassword(
        oldPassword: String,
        newPassword: String,
        presenter: SetupPasswordPresenter
    )

    //when password is saved just after auth by code
    //uses code from auth by code to perform request
    suspend fun setupPasswordAfterAuthByCode(
        code: String,
        newPassword: String,
        presenter: SetupPasswordPresenter
    )

    //when user creates password instantly, only new password is passed
    suspend fun setupPasswordInstantly(newPassword: String, presenter: SetupPasswordPresenter)
}
