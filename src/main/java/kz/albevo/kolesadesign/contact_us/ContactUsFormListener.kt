package kz.albevo.kolesadesign.contact_us

/**
 * Receives the form contents only after ContactUsFormView has validated both fields.
 */
interface ContactUsFormListener {

    /**
     * Listener при нажатии на кнопку 'Отправить'
     *
     * @param email Email, введенный пользователем
     * @param message Текстовое сообщение, введенное пользователем
     */
    fun onSendButtonClick(email: String, message: String)
}
