/*
 * Holds a place's optional title and subtitle plus optional nested geo, analytics and buttons
 * data. It flattens them into a Parcel in a fixed order that CREATOR reads back in the same order,
 * and it can also be Java-serialized.
 */
package kz.albevo.message.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class OnlineEntryPlaceActionData(
    val title: String?,
    val subtitle: String?,
    val geo: GeoActionData?,
    val analytics: AnalyticsActionData?,
    val buttons: ButtonsActionData?
) : Parcelable, Serializable {
    override fun describeContents() = 0

    // Each nullable nested value is preceded by a presence flag (0 = null, 1 = present).
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // The two strings go first and may be null, because writeString accepts null.
        writeString(title)
        writeString(subtitle)
        if (geo == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The nested value is written into the same parcel right after its flag, so the reader
            // must consume the flag, then the value, and only then the next flag.
            geo.writeToParcel(out, flags)
        }
        if (analytics == null) {
            writeInt(0)
        } else {
            writeInt(1)
            analytics.writeToParcel(out, flags)
        }
        if (buttons == null) {
            writeInt(0)
        } else {
            writeInt(1)
            buttons.writeToParcel(out, flags)
        }
        // The last expression of the with block is its result, so this keeps the method's return
        // type as Unit.
        Unit
    }

    companion object CREATOR : Parcelable.Creator<OnlineEntryPlaceActionData> {
        /**
         * Reads in exactly the write order; a flag of 0 yields null without reading anything
         * further for that field.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            OnlineEntryPlaceActionData(
                readString(),
                readString(),
                if (readInt() == 0) null else GeoActionData.CREATOR.createFromParcel(parcel),
                if (readInt() == 0) null else AnalyticsActionData.CREATOR.createFromParcel(parcel),
                if (readInt() == 0) null else ButtonsActionData.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<OnlineEntryPlaceActionData>(size)
    }
}
