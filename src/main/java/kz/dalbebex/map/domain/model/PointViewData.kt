/*
 * Extends MapKit's Point with value equality and Parcelable support, so map coordinates can be
 * compared and passed through Parcels while still being usable anywhere a Point is expected.
 */
package kz.dalbebex.map.domain.model

import android.os.Parcel
import android.os.Parcelable
import com.yandex.mapkit.geometry.Point

class PointViewData : Point, Parcelable {

    constructor() : super()

    constructor(latitude: Double, longitude: Double) : super(latitude, longitude)

    /**
     * Reads latitude and then longitude, matching the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the other object to be a PointViewData as well. A plain Point with the same
        // coordinates is therefore not equal.
        if (other !is PointViewData) return false

        // Latitude and longitude are the only fields compared, so two instances with identical
        // coordinates are equal.
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PointViewData> {
            override fun createFromParcel(parcel: Parcel): PointViewData {
                return PointViewData(parcel)
            }

            override fun newArray(size: Int): Array<PointViewData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
