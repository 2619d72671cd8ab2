/*
 * A closed, parcelable set of ways password setup can begin: with no prior credential, after
 * authenticating with the old password, or after authenticating by code with a forgot-password
 * flag.
 */
package kz.albevo.authentication.password.change_password.setup_password.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SetupPasswordType: Parcelable {

    @Parcelize
    object SetupPasswordInstantly: SetupPasswordType()

    @Parcelize
    data class SetupAfterAuthByPassword(val oldPassword: String): SetupPasswordType()

    @Parcelize
    data class SetupAfterAuthByCode(val code: String, val isForgotPassword: Boolean): SetupPasswordType()
}
