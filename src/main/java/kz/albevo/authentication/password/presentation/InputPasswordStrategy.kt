package kz.albevo.authentication.password.presentation

/**
 * Стратегия ввода пароля. Позволяет удобно запускать необходимые события разным инстансам ввода пароля из разных вьюмоделей
 */
internal interface InputPasswordStrategy {
    fun onFocusReceived()

    /**
     * Gets the full current password text on each change.
     */
    fun onPasswordTyped(password: String)
}
