/*
 * Two error kinds for SMS confirmation, a phone-number field error and a wrong code, each carry a
 * message and can be passed through a Parcel. Each subclass writes only its message string, and
 * its CREATOR reads that one string back into the same subclass. The write in writeToParcel and
 * the read in createFromParcel must stay in step.
 */
package kz.albevo.authentication.sms.model

import android.os.Parcel
import android.os.Parcelable

sealed class SmsConfirmationErrors(open val errorMessage: String) : Parcelable {

    class PhoneNumberField(override val errorMessage: String) : SmsConfirmationErrors(errorMessage) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<PhoneNumberField?> = object : Parcelable.Creator<PhoneNumberField?> {
                override fun createFromParcel(parcel: Parcel): PhoneNumberField? {
                    // Reads back the single string that writeToParcel wrote; a null string in the
                    // parcel makes !! throw.
                    return PhoneNumberField(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<PhoneNumberField?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(errorMessage)
        }

        override fun describeContents(): Int {
            // 0 means the parcel holds no file descriptors.
            return 0
        }
    }

    class WrongCode(override val errorMessage: String) : SmsConfirmationErrors(errorMessage) {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<WrongCode?> = object : Parcelable.Creator<WrongCode?> {
                override fun createFromParcel(parcel: Parcel): WrongCode? {
                    return WrongCode(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<WrongCode?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(errorMessage)

        }

        override fun describeContents(): Int {
            return 0
        }
    }
}
