/*
 * Wraps a GeoActionData for an OpenSystemMap action and parcels it by handing all writing and
 * reading to GeoActionData's own parcel code.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.message.domain.model.GeoActionData

data class OpenSystemMapActionData(
    val geo: GeoActionData,
) : MessageComponentModelActionData(ActionType.OpenSystemMap) {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        geo.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<OpenSystemMapActionData> {
        override fun createFromParcel(parcel: Parcel): OpenSystemMapActionData {
            // Nothing is written before geo, so the parcel goes straight to GeoActionData.CREATOR
            // at the same read position.
            return OpenSystemMapActionData(GeoActionData.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<OpenSystemMapActionData?> {
            return arrayOfNulls(size)
        }
    }

}
