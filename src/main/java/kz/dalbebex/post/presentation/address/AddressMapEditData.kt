/*
 * Carries an address's optional coordinates, city, zoom and street into the map edit screen as a
 * Parcelable. Each nullable coordinate is written as an int flag, 1 when present and 0 when
 * absent, and the double follows only when the flag is 1. createFromParcel reads the fields back
 * in exactly the write order, so any change to one sequence must be made in the other.
 */
package kz.dalbebex.post.presentation.address

import android.os.Parcel
import android.os.Parcelable

data class AddressMapEditData(
    val latitude: Double?,
    val longitude: Double?,
    val city: String,
    val zoom: Float,
    val streetName: String,
    val streetNumber: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        latitude?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        longitude?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        parcel.writeString(city)
        parcel.writeFloat(zoom)
        parcel.writeString(streetName)
        parcel.writeString(streetNumber)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<AddressMapEditData> {
        /**
         * The three strings are non-null asserted on read, which matches writeToParcel always
         * writing them from non-null properties.
         */
        override fun createFromParcel(parcel: Parcel): AddressMapEditData = AddressMapEditData(
            latitude = { val exists = parcel.readInt(); if (exists == 0) null else parcel.readDouble() }.invoke(),
            longitude = { val exists = parcel.readInt(); if (exists == 0) null else parcel.readDouble() }.invoke(),
            city = parcel.readString()!!,
            zoom = parcel.readFloat(),
            streetName = parcel.readString()!!,
            streetNumber = parcel.readString()!!,
        )

        override fun newArray(size: Int): Array<AddressMapEditData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressMapEditData> = Creator()
    }
}
