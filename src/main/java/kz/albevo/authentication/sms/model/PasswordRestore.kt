/*
 * Describes a password-restore confirmation: the login, the required code length and the retry
 * seconds. It is parcelled as one string followed by two ints, and read back in the same order, so
 * swapping the two int writes would silently exchange the length and the seconds.
 */
package kz.albevo.authentication.sms.model

import android.os.Parcel
import android.os.Parcelable

internal data class PasswordRestore(val login: String, val requiredCodeLength: Int, var nextRetrySeconds : Int): SmsConfirmationType() {

    companion object CREATOR : Parcelable.Creator<PasswordRestore> {
        override fun createFromParcel(parcel: Parcel): PasswordRestore {
            val value = parcel.readString()
            val length = parcel.readInt()
            val nextRetrySeconds = parcel.readInt()
            return PasswordRestore(value, length, nextRetrySeconds)
        }

        override fun newArray(size: Int): Array<PasswordRestore?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(login)
        parcel.writeInt(requiredCodeLength)
        parcel.writeInt(nextRetrySeconds)
    }

    override fun describeContents() = 0
}
