/*
 * Holds an unconfirmed login, its LoginType and a string resource for the code text.
 */
package kz.albevo.kolespresso.data

import androidx.annotation.StringRes
import kz.albevo.authentication.domain.model.LoginType

data class UnconfirmedLoginData(
    val userLogin: String,
    @StringRes val codeText: Int,
    val loginType: LoginType
)
