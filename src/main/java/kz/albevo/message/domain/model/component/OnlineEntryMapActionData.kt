/*
 * Wraps one place for the OnlineEntryMap action type. Its parcel form is exactly the place's own
 * parcel form, with nothing added before or after it.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kz.albevo.message.domain.model.OnlineEntryPlaceActionData

data class OnlineEntryMapActionData(
    val place: OnlineEntryPlaceActionData
) : MessageComponentModelActionData(ActionType.OnlineEntryMap), Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // This returns the Unit from the place's own writeToParcel.
        place.writeToParcel(this, flags)
    }

    companion object CREATOR : Parcelable.Creator<OnlineEntryMapActionData> {
        /**
         * Reads the place from the current parcel position, so the bytes must start with what the
         * place's writeToParcel produced.
         */
        override fun createFromParcel(parcel: Parcel) = OnlineEntryMapActionData(
            OnlineEntryPlaceActionData.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<OnlineEntryMapActionData>(size)
    }
}
