package kz.albevo.authentication.password.change_password.auth_by_password.domain

/**
 * Screen contract for confirming the current password before a new one is set; each method answers
 * one view event.
 */
internal interface AuthByPasswordController {

    /**
     * Если требуется проверить текущий пароль
     */
    fun onStart()

    /**
     * Если пользователь нажал на кнопку `Забыли пароль?`
     */
    fun onForgotPasswordClicked()

    /**
     * Если пользователь нажал на кнопку `Далее`
     */
    fun onNextClicked()
}
