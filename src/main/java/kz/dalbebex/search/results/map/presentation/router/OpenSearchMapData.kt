/*
 * Carries everything needed to open the search map through an Intent or a Bundle: the search
 * model, an optional list of points to draw, and an optional source string. writeToParcel and
 * CREATOR must stay in step, because a Parcel is read strictly in the order it was written: model,
 * presence flag, size, points, then source.
 */
package kz.dalbebex.search.results.map.presentation.router

import android.os.Parcel
import android.os.Parcelable
import kz.dalbebex.map.domain.model.PointViewData
import kz.dalbebex.search.presentation.model.SearchModel

data class OpenSearchMapData(
    val model: SearchModel,
    val drawingPoints: List<PointViewData>?,
    val source: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        model.writeToParcel(parcel, flags)
        // A leading 0 or 1 tells null apart from a list, so a null list stays null and an empty
        // list writes 1, 0 and reads back empty.
        if (drawingPoints == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(drawingPoints.size)
            for (point in drawingPoints) {
                point.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(source)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OpenSearchMapData> {
            override fun createFromParcel(parcel: Parcel): OpenSearchMapData {
                val model = SearchModel.CREATOR.createFromParcel(parcel)
                // A flag of 1 with a size of 2 reads two points in turn.
                val drawingPoints = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    ArrayList<PointViewData>(size).apply {
                        repeat(size) {
                            add(PointViewData.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                val source = parcel.readString()
                return OpenSearchMapData(model, drawingPoints, source)
            }

            override fun newArray(size: Int): Array<OpenSearchMapData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
