/*
 * Carries an advert's identifiers, its coordinates as strings, its image URL, and an optional
 * category and place selection as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, because values are read back by position.
 */
package kz.dalbebex.advert.map.presentation

import android.os.Parcel
import android.os.Parcelable

data class AdvertMapData(
    val advertId: String = "",
    val lat: String = "",
    val lon: String = "",
    val categoryId: String = "",
    val geoId: String = "",
    val mainImageUrl: String = "",
    val selectedCategory: String? = null,
    var selectedPlaceIndex: Int? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt().let { isNotNull -> if (isNotNull == 0) null else parcel.readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(advertId)
        parcel.writeString(lat)
        parcel.writeString(lon)
        parcel.writeString(categoryId)
        parcel.writeString(geoId)
        parcel.writeString(mainImageUrl)
        parcel.writeString(selectedCategory)
        selectedPlaceIndex.let { index ->
            if (index == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(index)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvertMapData> {
        override fun createFromParcel(parcel: Parcel): AdvertMapData {
            return AdvertMapData(parcel)
        }

        override fun newArray(size: Int): Array<AdvertMapData?> {
            return arrayOfNulls(size)
        }
    }
}
