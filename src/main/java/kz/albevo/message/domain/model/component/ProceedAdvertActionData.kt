/*
 * Carries one advert id for a ProceedAdvert action and parcels it as a single long with no
 * presence flag.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class ProceedAdvertActionData(
    val advertId: Long
) : MessageComponentModelActionData(ActionType.ProceedAdvert) {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(advertId)
    }

    companion object CREATOR : Parcelable.Creator<ProceedAdvertActionData> {
        override fun createFromParcel(parcel: Parcel): ProceedAdvertActionData {
            // Reads exactly one long; anything written after it in the same parcel is left for the
            // next reader.
            return ProceedAdvertActionData(parcel.readLong())
        }

        override fun newArray(size: Int): Array<ProceedAdvertActionData?> {
            return arrayOfNulls(size)
        }
    }
}
