package kz.albevo.authentication.settings.phone.model

import java.io.Serializable

/**
 * Serializable so that it can be passed in a Bundle or through saved state.
 */
data class PresentationPhone(
    /** Raw phone number */
    val phoneNumber: String,

    /** Formatted phone number to display */
    val formattedPhoneNumber: String
) : Serializable
