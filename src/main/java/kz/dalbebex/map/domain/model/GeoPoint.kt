/*
 * Holds a latitude, longitude and mutable zoom level, and makes them parcelable so they can travel
 * through Android Parcels.
 */
package kz.dalbebex.map.domain.model

import android.os.Parcel
import android.os.Parcelable

data class GeoPoint(val lat: Double, val lng: Double, var zoom: Float) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(lat)
        parcel.writeDouble(lng)
        parcel.writeFloat(zoom)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeoPoint> = object : Parcelable.Creator<GeoPoint> {
            override fun createFromParcel(`in`: Parcel): GeoPoint {
                // Reads lat, lng and zoom in the same order that writeToParcel writes them. Kotlin
                // evaluates arguments left to right, so reordering either side would swap values.
                return GeoPoint(`in`.readDouble(), `in`.readDouble(), `in`.readFloat())
            }

            override fun newArray(size: Int): Array<GeoPoint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
