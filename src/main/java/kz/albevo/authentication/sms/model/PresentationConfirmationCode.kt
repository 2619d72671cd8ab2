/*
 * Holds the required code length and the retry seconds for the code form. The ViewModel keeps it
 * in SavedStateHandle, and onCodeTyped submits a code only when its length equals
 * requiredCodeLength. It is parcelled as two ints in field order.
 */
package kz.albevo.authentication.sms.model

import android.os.Parcel
import android.os.Parcelable

data class PresentationConfirmationCode(val requiredCodeLength: Int, var nextRetrySeconds: Int) :
    Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(requiredCodeLength)
        dest.writeInt(nextRetrySeconds)
    }

    companion object CREATOR : Parcelable.Creator<PresentationConfirmationCode> {
        override fun createFromParcel(parcel: Parcel): PresentationConfirmationCode {
            val requiredCodeLength = parcel.readInt()
            val nextRetrySeconds = parcel.readInt()
            return PresentationConfirmationCode(requiredCodeLength, nextRetrySeconds)
        }

        override fun newArray(size: Int): Array<PresentationConfirmationCode?> {
            return arrayOfNulls(size)
        }
    }
}
