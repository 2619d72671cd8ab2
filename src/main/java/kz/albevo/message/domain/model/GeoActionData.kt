/*
 * Holds an optional map position and zoom level so it can be passed between Android components as
 * a Parcelable or through Java serialization. writeToParcel stores each field as a presence flag
 * followed by its value. Creator reads the fields back in the same order, so the two must always
 * change together.
 */
package kz.albevo.message.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class GeoActionData(
    val latitude: Double?,
    val longitude: Double?,
    val zoom: Int? = null
) : Parcelable, Serializable {
    /**
     * A flag of 0 marks null. For example, a latitude of 43.2 writes 1 and then 43.2, while a null
     * latitude writes only 0, so null stays distinct from zero.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (latitude == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(latitude)
        }
        if (longitude == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeDouble(longitude)
        }
        if (zoom == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(zoom)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GeoActionData> {
        override fun createFromParcel(parcel: Parcel): GeoActionData {
            return GeoActionData(
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )

        }

        override fun newArray(size: Int): Array<GeoActionData?> {
            return arrayOfNulls(size)
        }


    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeoActionData> = Creator()
    }
}
