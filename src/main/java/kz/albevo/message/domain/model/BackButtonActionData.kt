/*
 * Wraps optional analytics for a back button, parcelled as a presence flag followed by the nested
 * AnalyticsActionData fields.
 */
package kz.albevo.message.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class BackButtonActionData(
    val analytics: AnalyticsActionData?
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes flag 0 alone for null, or flag 1 and then the nested write, which the reader
        // below undoes in the same order.
        if (analytics == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            analytics.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<BackButtonActionData> {
        override fun createFromParcel(parcel: Parcel): BackButtonActionData {
            return BackButtonActionData(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // The nested reader consumes exactly what its writer produced, leaving the
                    // Parcel positioned after this object.
                    AnalyticsActionData.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<BackButtonActionData?> {
            return arrayOfNulls(size)
        }
    }
}
