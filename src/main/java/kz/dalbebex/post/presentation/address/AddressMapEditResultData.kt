/*
 * Returns the chosen latitude, longitude and whole-number zoom from the map edit screen as a
 * Parcelable. The fragment posts it in its fragment result bundle. The three values are written
 * and read in one fixed order with no presence flags, since none can be null.
 */
package kz.dalbebex.post.presentation.address

import android.os.Parcel
import android.os.Parcelable

data class AddressMapEditResultData(
    val latitude: Double,
    val longitude: Double,
    val zoom: Int,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeInt(zoom)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AddressMapEditResultData> {
        override fun createFromParcel(parcel: Parcel): AddressMapEditResultData = AddressMapEditResultData(
            latitude = parcel.readDouble(),
            longitude = parcel.readDouble(),
            zoom = parcel.readInt()
        )

        override fun newArray(size: Int): Array<AddressMapEditResultData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressMapEditResultData> = Creator()
    }
}
