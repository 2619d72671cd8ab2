package kz.albevo.authentication.password.presentation

/**
 * Password screen events that a strategy for the new-password field forwards to.
 */
internal interface BasePasswordSettingsViewModel {
    /**
     * Поле ввода нового пароля в фокусе
     */
    fun onNewPasswordFocused()

    /**
     * Пользователь вводит новый пароль
     */
    fun onNewPasswordTyped(newPassword: String)
}
