/*
 * Turns a domain phone into its presentation form by keeping the raw number and adding the display
 * string from the injected formatter.
 */
package kz.albevo.authentication.settings.phone.mapper

import kz.albevo.authentication.domain.SimplePhoneNumberFormatter
import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.settings.phone.model.PresentationPhone
import kz.albevo.sdk.util.Mapper

/**
 * Maps domain [Phone] model to presentation [PresentationPhone] model
 */
class PhoneToPresentationMapper(
    private val phoneNumberFormatter: SimplePhoneNumberFormatter
) : Mapper<Phone, PresentationPhone> {

    override fun map(value: Phone): PresentationPhone {
        // Both fields come from the same raw number, so they always describe one phone.
        return PresentationPhone(value.number, phoneNumberFormatter.format(value.number))
    }
}
