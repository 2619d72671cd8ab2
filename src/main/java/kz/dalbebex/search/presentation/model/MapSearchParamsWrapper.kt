/*
 * Carries map search parameters and optional drawn points through a Parcel. writeToParcel writes
 * them in a fixed order, and createFromParcel reads them back in that same order.
 */
package kz.dalbebex.search.presentation.model

import android.os.Parcel
import android.os.Parcelable
import kz.dalbebex.map.domain.model.PointViewData

data class MapSearchParamsWrapper(
    val mapSearchParams: Map<String, Any?>,
    val drawingPoints: List<PointViewData>?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(mapSearchParams.size)
        mapSearchParams.forEach { (key, value) ->
            dest.writeString(key)
            dest.writeValue(value)
        }
        // A 0/1 flag keeps null apart from an empty list. For example, null writes only 0, while
        // an empty list writes 1 and then a size of 0.
        if (drawingPoints == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(drawingPoints.size)
            drawingPoints.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<MapSearchParamsWrapper> {
        override fun createFromParcel(parcel: Parcel): MapSearchParamsWrapper {
            // Keys are taken as read from the parcel, without a null check
            @Suppress("UNCHECKED_CAST")
            val mapSearchParams = buildMap<String?, Any?> {
                // Reads as many key/value pairs as the leading count written by writeToParcel, and
                // reads each value with this class's class loader.
                repeat(parcel.readInt()) {
                    put(
                        key = parcel.readString(),
                        value = parcel.readValue(MapSearchParamsWrapper::class.java.classLoader)
                    )
                }
            } as Map<String, Any?>
            return MapSearchParamsWrapper(
                mapSearchParams = mapSearchParams,
                drawingPoints = if (parcel.readInt() == 0) null else buildList {
                    repeat(parcel.readInt()) {
                        // Each point is read by its own CREATOR, so it must consume exactly the
                        // bytes its writeToParcel wrote, or the following points misalign.
                        add(PointViewData.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(parcelableSize: Int) = arrayOfNulls<MapSearchParamsWrapper>(parcelableSize)
    }
}
