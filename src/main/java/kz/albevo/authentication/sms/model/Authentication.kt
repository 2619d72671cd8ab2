/*
 * Describes a confirmation for a login whose code has already been requested: login, login type,
 * code length, retry seconds, a code-auth flag and an optional source. writeToParcel and
 * createFromParcel must keep the same field order. The login type travels as its enum name, and
 * isCodeAuth travels as an int, with 1 for true and 0 for false.
 */
package kz.albevo.authentication.sms.model

import android.os.Parcel
import android.os.Parcelable

import kz.albevo.authentication.domain.model.LoginType

internal data class Authentication(
        val login: String,
        val loginType: LoginType,
        val requiredCodeLength: Int,
        var nextRetrySeconds: Int,
        val isCodeAuth: Boolean = false,
        val authSource: String? = null
) : SmsConfirmationType() {

    companion object CREATOR : Parcelable.Creator<Authentication> {
        override fun createFromParcel(parcel: Parcel): Authentication =
                Authentication(
                        parcel.readString(),
                        LoginType.valueOf(parcel.readString()),
                        parcel.readInt(),
                        parcel.readInt(),
                        isCodeAuth = parcel.readInt() != 0,
                        authSource = parcel.readString()
                )

        override fun newArray(size: Int): Array<Authentication?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(login)
        parcel.writeString(loginType.name)
        parcel.writeInt(requiredCodeLength)
        parcel.writeInt(nextRetrySeconds)
        parcel.writeInt(if (isCodeAuth) 1 else 0)
        parcel.writeString(authSource)
    }
}
