/*
 * Holds phone numbers and an optional advert id for a ShowContacts action. They are parcelled as a
 * string list and then a flagged id, and createFromParcel reads them back in that same order.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ShowContactsActionData(
    val phones: List<String>,
    val advertId: Long?
) : MessageComponentModelActionData(ActionType.ShowContacts), Serializable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(phones)
        // Presence flag: 0 for null, 1 followed by the value otherwise
        if (advertId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(advertId)
        }
    }

    companion object CREATOR : Parcelable.Creator<ShowContactsActionData> {
        override fun createFromParcel(parcel: Parcel): ShowContactsActionData {
            return ShowContactsActionData(
                parcel.createStringArrayList()!!,
                parcel.readInt().let { if (it == 0) null else parcel.readLong() }
            )
        }

        override fun newArray(size: Int): Array<ShowContactsActionData?> {
            return arrayOfNulls(size)
        }
    }
}
