package kz.albevo.phone_confirmation.presentation.model

import java.io.Serializable

import kz.albevo.authentication.domain.model.LinkPhoneType

/**
 * Serializable so a confirmation type can be stored in a Bundle or Intent extra; every subtype's
 * fields must stay serializable too.
 */
sealed class PhoneConfirmationType : Serializable {

    /**
     * Тип для добавления номера.
     *
     * @param linkPhoneType - типо действия с номером
     * ***/
    data class AddNumber(
        val linkPhoneType: LinkPhoneType,
    ) : PhoneConfirmationType()

    /**
     * Holds the previous main number as a plain string.
     */
    data class ChangeMainNumber(
        val oldPhone: String,
    ) :PhoneConfirmationType()
}
