/*
 * Parcelable and Serializable value holding an analytics action name and optional string
 * parameters, written to and read from a Parcel by hand.
 */
package kz.albevo.message.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ActionAnalyticsActionData(
    val action: String?,
    val params: Map<String, String>?
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(action)
        // An int flag marks presence: 0 alone for a null map, or 1 followed by the entry count and
        // then each key and value in iteration order.
        if (params == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(params.size)
            for ((key, value) in params) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ActionAnalyticsActionData> {
        override fun createFromParcel(parcel: Parcel): ActionAnalyticsActionData {
            // Reads must mirror writeToParcel field by field, because the Parcel carries no field
            // names and any reordering shifts every later value.
            val action = parcel.readString()
            val params = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // LinkedHashMap keeps the entries in the order they were written.
                val map = LinkedHashMap<String?, String?>(size)
                (0 until size).forEach {
                    val key = parcel.readString()
                    val value = parcel.readString()
                    map[key] = value
                }
                // readString is typed as nullable, so the map is built with nullable types and
                // then cast without checking its contents.
                @Suppress("UNCHECKED_CAST")
                map as Map<String, String>
            }
            return ActionAnalyticsActionData(action, params)
        }

        override fun newArray(size: Int): Array<ActionAnalyticsActionData?> {
            return arrayOfNulls(size)
        }
    }
}
