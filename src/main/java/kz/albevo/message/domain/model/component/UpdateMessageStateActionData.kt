/*
 * Carries an optional title, description and message id for an UpdateMessageState action. The
 * strings are parcelled directly because Parcel accepts null strings, while the nullable Long
 * needs an explicit presence flag written before it.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class UpdateMessageStateActionData(
    val title: String?,
    val description: String?,
    val messageId: Long?
) : MessageComponentModelActionData(ActionType.UpdateMessageState) {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        // Presence flag: 0 for null, 1 followed by the value otherwise
        if (messageId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(messageId)
        }
    }

    companion object CREATOR : Parcelable.Creator<UpdateMessageStateActionData> {
        override fun createFromParcel(parcel: Parcel): UpdateMessageStateActionData {
            return UpdateMessageStateActionData(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readLong() }
            )
        }

        override fun newArray(size: Int): Array<UpdateMessageStateActionData?> {
            return arrayOfNulls(size)
        }
    }
}
