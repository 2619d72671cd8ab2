/*
 * Holds a URL and an optional string map for a CustomRequest action and copies them through an
 * Android Parcel. The map is written as a presence flag, an entry count, then each key followed by
 * its value. The constructor rebuilds it in that same order.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class CustomRequestActionData(

        val url: String,

        val parameters: Map<String, String>?

) : MessageComponentModelActionData(ActionType.CustomRequest) {

    /**
     * The url read uses !!, so a Parcel holding null there throws NullPointerException.
     * writeToParcel never writes null because url is non-null.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // LinkedHashMap keeps entries in read order, which is the written map's iteration
                // order.
                val parameters = LinkedHashMap<String?, String?>(size)
                // Key is read before value, matching the write loop. For {"a" to "1"} the Parcel
                // holds 1, 1, "a", "1".
                repeat(size) { parameters[parcel.readString()] = parcel.readString() }
                // The cast is unchecked, so null keys or values read here are not rejected.
                parameters as Map<String, String>
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        if (parameters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(parameters.size)
            parameters.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomRequestActionData> {
        override fun createFromParcel(parcel: Parcel): CustomRequestActionData {
            return CustomRequestActionData(parcel)
        }

        override fun newArray(size: Int): Array<CustomRequestActionData?> {
            return arrayOfNulls(size)
        }
    }
}
