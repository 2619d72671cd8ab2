/*
 * Display data for a map object, passed between Android components by hand-written Parcelable
 * code, with walk time and distance optional.
 */
package kz.dalbebex.advert.map.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class AdvertMapObjectInfoViewData(
    val title: String,
    val subtitle: String,
    val description: String,
    val category: String,
    val walkTime: String? = null,
    val distance: String? = null,
) : Parcelable {
    /**
     * Fields go out in a fixed order that createFromParcel must read back identically, since
     * parcel values carry no names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(description)
        parcel.writeString(category)
        parcel.writeString(walkTime)
        parcel.writeString(distance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvertMapObjectInfoViewData> {
        /**
         * The first four reads assert non-null because writeToParcel always writes non-null
         * strings there; the last two may stay null.
         */
        override fun createFromParcel(parcel: Parcel): AdvertMapObjectInfoViewData {
            return AdvertMapObjectInfoViewData(
                title = parcel.readString()!!,
                subtitle = parcel.readString()!!,
                description = parcel.readString()!!,
                category = parcel.readString()!!,
                walkTime = parcel.readString(),
                distance = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AdvertMapObjectInfoViewData?> {
            return arrayOfNulls(size)
        }
    }
}
