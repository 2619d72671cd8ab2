/*
 * Turns a presentation phone back into a domain phone by carrying over only the raw number, so the
 * formatted display string never reaches the domain model.
 */
package kz.albevo.authentication.settings.phone.mapper

import kz.albevo.authentication.domain.model.Phone
import kz.albevo.authentication.settings.phone.model.PresentationPhone
import kz.albevo.sdk.util.Mapper

/**
 * Maps presentation [PresentationPhone] model to domain [Phone] model
 */
class PresentationToPhoneMapper : Mapper<PresentationPhone, Phone> {

    override fun map(value: PresentationPhone): Phone {
        return Phone(value.phoneNumber)
    }
}
