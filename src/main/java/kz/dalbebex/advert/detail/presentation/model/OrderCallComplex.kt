/*
 * Carries eight string fields between Android components through a Parcel. The secondary
 * constructor rebuilds an instance by reading the fields back in exactly the order that
 * writeToParcel writes them.
 */
package kz.dalbebex.advert.detail.presentation.model

import android.os.Parcel
import android.os.Parcelable

import kz.albevo.sdk.util.extension.serialization.readStringNotNull

data class OrderCallComplex(
    val id: String,
    val name: String?,
    val alias: String?,
    val url: String?,
    val price: String?,
    val title: String?,
    val eventScreen: String?,
    val isLayout: String?
) : Parcelable {

    /**
     * Reads must match the write order in writeToParcel field for field. Only id goes through
     * readStringNotNull; the other seven use readString and may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringNotNull(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * A null parcel turns every write into a no-op.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeString(id)
        parcel?.writeString(name)
        parcel?.writeString(alias)
        parcel?.writeString(url)
        parcel?.writeString(price)
        parcel?.writeString(title)
        parcel?.writeString(eventScreen)
        parcel?.writeString(isLayout)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which is where the Parcelable mechanism looks
         * for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderCallComplex> {
            override fun newArray(size: Int): Array<OrderCallComplex?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel): OrderCallComplex {
                return OrderCallComplex(source)
            }
        }
    }
}
