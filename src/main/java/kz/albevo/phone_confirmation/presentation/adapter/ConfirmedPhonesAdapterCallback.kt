package kz.albevo.phone_confirmation.presentation.adapter

import kz.albevo.authentication.settings.phone.model.PresentationPhone

/**
 * Колбек для адаптера подтвержденных телефонов
 *
 */
interface ConfirmedPhonesAdapterCallback {
    /**
     * Функция клика на телефон
     *
     * @property phone номер телефона, на который кликнули
     *
     */
    fun onPhoneNumberChosen(phone: PresentationPhone)

    /**
     * Функция клика на добавление нового телефона
     */
    fun onAddMainPhoneClicked()
}
