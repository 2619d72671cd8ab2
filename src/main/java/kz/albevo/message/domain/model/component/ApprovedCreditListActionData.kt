/*
 * Carries one required action string for the ApprovedCreditList action type and parcels it as a
 * single string.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ApprovedCreditListActionData(
    val action: String
) : MessageComponentModelActionData(ActionType.ApprovedCreditList), Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(action)
    }

    companion object CREATOR : Parcelable.Creator<ApprovedCreditListActionData> {
        /**
         * The !! throws if a null string is read; writeToParcel cannot produce one because action
         * is non-null.
         */
        override fun createFromParcel(parcel: Parcel) = ApprovedCreditListActionData(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<ApprovedCreditListActionData>(size)
    }
}
