/*
 * Holds the phone-linking type, which defaults to adding a main phone.
 */
package kz.albevo.phone_confirmation.domain.model

import kz.albevo.authentication.domain.model.LinkPhoneType

data class PhoneConfirmationConfig(
    val linkPhoneType: LinkPhoneType = LinkPhoneType.AddMainPhone
)
