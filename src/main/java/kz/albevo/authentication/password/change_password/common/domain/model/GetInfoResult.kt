/*
 * A parcelable snapshot of whether the user has a password and a phone, whether SMS confirmation
 * is required, and the phone string.
 */
package kz.albevo.authentication.password.change_password.common.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetInfoResult(
    val userHasPassword: Boolean,
    val userHasPhone: Boolean,
    val isSmsConfirmationRequired: Boolean,
    val phone: String
) : Parcelable
