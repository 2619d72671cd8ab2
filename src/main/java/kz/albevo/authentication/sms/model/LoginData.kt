/*
 * Holds the login and its type, which the ViewModel keeps in SavedStateHandle. It is parcelled as
 * two strings, the login followed by the enum name of the type, and read back in that order, where
 * valueOf rebuilds the type.
 */
package kz.albevo.authentication.sms.model

import android.os.Parcel
import android.os.Parcelable

import kz.albevo.authentication.domain.model.LoginType

/**
 * Login data parameters. Data class.
 */
internal data class LoginData(val login: String, val type: LoginType) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LoginData> {
        override fun createFromParcel(parcel: Parcel): LoginData {
            val value = parcel.readString()
            val loginTypeValue = parcel.readString()
            return LoginData(value, LoginType.valueOf(loginTypeValue))
        }

        override fun newArray(size: Int): Array<LoginData?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(login)
        parcel.writeString(type.name)
    }

    override fun describeContents() = 0
}
