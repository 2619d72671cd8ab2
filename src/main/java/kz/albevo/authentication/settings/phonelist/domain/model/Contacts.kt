/*
 * Holds the phones, the email and a nullable add-phone flag, which GetPhoneListUseCase derives
 * when it is null.
 */
package kz.albevo.authentication.settings.phonelist.domain.model

import kz.albevo.authentication.domain.model.Phone

internal data class Contacts(
    val phones: List<Phone>,
    val email: String,
    val allowAddPhone: Boolean?,
)
