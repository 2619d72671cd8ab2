/*
 * Carries four required strings for the OnlineEntryScreen action type and parcels them in the
 * order entity, partner, screen, source.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class OnlineEntryScreenActionData(
    val entity: String,
    val partner: String,
    val screen: String,
    val source: String
) : MessageComponentModelActionData(ActionType.OnlineEntryScreen), Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(entity)
        writeString(partner)
        writeString(screen)
        writeString(source)
    }

    companion object CREATOR : Parcelable.Creator<OnlineEntryScreenActionData> {
        /**
         * Arguments are read in write order; because all four are strings, reordering either side
         * would silently swap fields, and any null read throws at its !!.
         */
        override fun createFromParcel(parcel: Parcel) = OnlineEntryScreenActionData(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<OnlineEntryScreenActionData>(size)
    }
}
