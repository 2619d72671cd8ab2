/*
 * Parcelable bundle of everything the cluster screen needs: the tapped map cluster, the region and
 * category ids, the search parameters, and the child region ids used as geo ids. writeToParcel and
 * createFromParcel must use the same field order: cluster data, region id, category id, a
 * parameter count followed by that many key and value pairs, then the child region ids. Values
 * pass through writeValue and readValue, so each one must be a type Parcel can write. The order in
 * which the parameters were written is kept by LinkedHashMap on the reading side.
 */
package kz.dalbebex.search.results.clusters.presentation.model

import android.os.Parcel
import android.os.Parcelable
import kz.dalbebex.search.results.map.domain.model.AdvertClusterViewData

data class ClusterItemData(
    val advertClusterViewData: AdvertClusterViewData,
    val regionId: String,
    val categoryId: String,
    val params: Map<String, Any?>,
    val childRegionIds: List<String>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        advertClusterViewData.writeToParcel(out, flags)
        out.writeString(regionId)
        out.writeString(categoryId)
        out.writeInt(params.size)
        for ((key: String, value: Any?) in params) {
            out.writeString(key)
            out.writeValue(value)
        }
        out.writeStringList(childRegionIds)
    }

    companion object CREATOR : Parcelable.Creator<ClusterItemData> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ClusterItemData {
            val advertClusterViewData = AdvertClusterViewData.CREATOR.createFromParcel(parcel)
            val regionId = parcel.readString()
            val categoryId = parcel.readString()
            val paramsSize = parcel.readInt()
            val params = LinkedHashMap<String?, Any?>(paramsSize)
            for (i in 0 until paramsSize) {
                params[parcel.readString()] =
                    parcel.readValue(ClusterItemData::class.java.classLoader)
            }
            val childRegionIds = parcel.createStringArrayList()
            return ClusterItemData(
                advertClusterViewData, regionId!!, categoryId!!, params as Map<String, Any?>, childRegionIds!!
            )
        }

        override fun newArray(size: Int): Array<ClusterItemData?> {
            val array = arrayOfNulls<ClusterItemData>(size)
            return array
        }
    }
}
