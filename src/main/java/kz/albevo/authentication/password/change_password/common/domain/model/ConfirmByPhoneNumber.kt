/*
 * A confirmation type that passes the phone number to the base as its login.
 */
package kz.albevo.authentication.password.change_password.common.domain.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class ConfirmByPhoneNumber(val phoneNumber: String) : ConfirmationType(phoneNumber)
