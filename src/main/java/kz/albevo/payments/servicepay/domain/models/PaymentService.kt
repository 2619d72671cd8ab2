/*
 * Immutable description of a purchasable service that can be passed through Android Parcels.
 * writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that same
 * order. The services map is written as a count followed by alternating keys and values.
 */
package kz.albevo.payments.servicepay.domain.models

import android.os.Parcel
import android.os.Parcelable

private const val DEFAULT_PRICE: Long = 0L
const val RE: String = "re"
const val AUTO_RE: String = "auto_re"

data class PaymentService(
    val key: String,
    val title: String,
    val description: String,
    val successComment: String,
    val paymentMessage: String,
    val price: Long = DEFAULT_PRICE,
    val analyticsName: String,
    val services: Map<String, String> = hashMapOf()
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentService> = object : Parcelable.Creator<PaymentService> {
            // Reads must follow writeToParcel's order exactly; any shift would put each value into
            // the wrong field.
            override fun createFromParcel(source: Parcel): PaymentService {
                // A null string in the parcel throws here instead of yielding a partial object.
                val key = source.readString()!!
                val title = source.readString()!!
                val description = source.readString()!!
                val successComment = source.readString()!!
                val paymentMessage = source.readString()!!
                val price = source.readLong()
                val analyticsName = source.readString()!!
                val mapSize = source.readInt()
                val map = LinkedHashMap<String, String>(mapSize)

                for (i in 0 until mapSize) {
                    // Kotlin evaluates the index before the assigned value, so the key is read
                    // first, matching the write order.
                    map[source.readString()!!] = source.readString()!!
                }

                return PaymentService(key, title, description, successComment, paymentMessage, price, analyticsName, map)
            }

            override fun newArray(size: Int): Array<PaymentService?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(key)
        writeString(title)
        writeString(description)
        writeString(successComment)
        writeString(paymentMessage)
        writeLong(price)
        writeString(analyticsName)
        // The count tells the reader how many pairs follow; an empty map writes only zero.
        writeInt(services.size)
        for ((key, value) in services) {
            writeString(key)
            writeString(value)
        }
    }
}
