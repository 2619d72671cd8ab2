package kz.albevo.phone_confirmation.presentation.callback

/**
 * Only onPhoneConfirmedSuccessfully must be implemented; the abort handler defaults to doing
 * nothing, so implementers may skip it.
 */
interface PhoneConfirmationCallback {
    /**
     * Этот метод вызывается, когда номер телефона был подтвержден
     *
     * @param phoneNumber Номер телефона, который был подтвержден
     */
    fun onPhoneConfirmedSuccessfully(phoneNumber: String)

    /**
     * Этот метод вызывается, когда подтверждение номера было прервано
     */
    fun onPhoneConfirmationAborted() {}
}
