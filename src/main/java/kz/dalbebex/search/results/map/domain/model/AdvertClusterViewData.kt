/*
 * Holds one map cluster of adverts with its position, count, price and agent count, derives
 * display values from them, and can be written to and rebuilt from an Android Parcel.
 */
package kz.dalbebex.search.results.map.domain.model

import android.os.Parcel
import android.os.Parcelable

private const val ONE_NUMBER_FOUND = 1

data class AdvertClusterViewData(
        val id: Long,
        val nbFound: Int,
        val latitude: Double, val longitude: Double,
        val price: Long,
        val value: String,
        val agents: Int
) : Parcelable {

    /**
     * A single-advert cluster shows its price and any other cluster shows its count, so nbFound 5
     * gives "5".
     */
    val text: String
        get() = if (isSingleItem) price.toString() else nbFound.toString()

    val isSingleItem: Boolean
        get() = nbFound == ONE_NUMBER_FOUND

    /**
     * True only when agents equals nbFound, for example 3 and 3.
     */
    val isAgent: Boolean
        get() = nbFound == agents

    val precision: Int
        get() = value.length

    /**
     * Share of agents in the cluster as a float: agents 2 and nbFound 8 give 0.25. With nbFound 0,
     * float division yields NaN or infinity rather than an exception.
     */
    val angle: Float
        get() = agents.toFloat() / nbFound

    /**
     * The field order here must match the reads in createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(nbFound)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeLong(price)
        parcel.writeString(value)
        parcel.writeInt(agents)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdvertClusterViewData> {
            override fun createFromParcel(parcel: Parcel): AdvertClusterViewData {
                return AdvertClusterViewData(
                        parcel.readLong(),
                        parcel.readInt(),
                        parcel.readDouble(),
                        parcel.readDouble(),
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<AdvertClusterViewData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
