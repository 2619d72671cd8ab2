/*
 * Holds a title, an address and optional latitude and longitude for a CreditMap action. It can be
 * sent through an Android Parcel and also through Java serialization. The coordinates use an int
 * presence flag before each Double, and reads must follow the write order.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CreditMapActionData(

        val title: String?,

        val address: String?,

        val lat: Double?,

        val lon: Double?

) : MessageComponentModelActionData(ActionType.CreditMap), Serializable {

    /**
     * Order is title, address, lat flag and value, then lon flag and value. A 0 flag yields null
     * without reading a double.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(address)
        // For lat = 43.2 and lon = null this writes 1, 43.2, then 0.
        if (lat == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(lat)
        }
        if (lon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(lon)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreditMapActionData> {
        override fun createFromParcel(parcel: Parcel): CreditMapActionData {
            return CreditMapActionData(parcel)
        }

        override fun newArray(size: Int): Array<CreditMapActionData?> {
            return arrayOfNulls(size)
        }
    }

}
