package kz.dalbebex.accountverification.form

import java.io.File

/**
 * The account verification form's data: what the user entered or what was filled in for them.
 */
data class Account(
    val fullName: String = "",
    val isKazakhCitizen: Boolean = true,
    val iin: String = "",
    val email: String = "",
    val mainPhone: String = "",
    val phones: Array<String>? = null,
    val phoneVerified: Boolean = false,
    val emailVerified: Boolean = false,
    val photo: File? = null
) {
    /** The phone the request is sent with. */
    val phone: String
        get() = mainPhone

    val isPhoneVerified: Boolean
        get() = phoneVerified
}
