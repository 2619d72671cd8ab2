package kz.albevo.authentication.settings.phone

import kz.albevo.authentication.settings.phone.model.PresentationPhone

/**
 * Implemented by whoever handles actions from the phone settings screen.
 */
public interface PhoneSettingsActionListener {

    /**
     * Клик по кнопке "удалить телефон".
     *
     * @param phone телефон, который хотим удалить
     */
    public fun onDeleteClicked(phone: PresentationPhone)
}
