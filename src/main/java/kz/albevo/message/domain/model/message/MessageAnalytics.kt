/*
 * Holds string keys with nullable string values for message analytics, read by key or by
 * iteration. It is written to a Parcel as a count followed by key and value pairs in map order.
 * The reader rebuilds a LinkedHashMap, so entry order survives the round trip.
 */
package kz.albevo.message.domain.model.message

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable
import java.util.LinkedHashMap

class MessageAnalytics(
    private val data: Map<String, String?>
) : Parcelable, Serializable, Iterable<Map.Entry<String, String?>> {

    operator fun get(key: String): String? = data[key]

    override fun iterator(): Iterator<Map.Entry<String, String?>> = data.iterator()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // The count must come first, because createFromParcel reads it to know how many pairs
            // follow.
            writeInt(data.size)
            data.forEach {
                writeString(it.key)
                writeString(it.value)
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageAnalytics> {

            override fun createFromParcel(parcel: Parcel): MessageAnalytics {
                val size = parcel.readInt()
                val data = LinkedHashMap<String?, String?>(size)
                // The key is read before the value, matching the write order. A repeated key keeps
                // its last value.
                repeat(size) { data[parcel.readString()] = parcel.readString() }

                // Keys come back typed as nullable strings, and this cast treats them as non-null
                // without checking.
                @Suppress("UNCHECKED_CAST")
                return MessageAnalytics(data as Map<String, String?>)
            }

            override fun newArray(size: Int): Array<MessageAnalytics?> = arrayOfNulls(size)
        }

    }
}

/**
 * Key names for looking up entries through get.
 */
const val MESSAGE_ANALYTIC_LABEL = "label"
const val MESSAGE_ANALYTIC_ADVERT_ID = "advert_id"
const val MESSAGE_ANALYTIC_TYPE = "type"
