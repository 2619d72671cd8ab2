/*
 * Carries the attach menu settings (three attachment states and two visibility flags) across
 * Android component boundaries as a Parcelable. writeToParcel writes the fields in declaration
 * order, and CREATOR reads them back in that same order, so both sides must change together.
 */
package kz.albevo.message.conversation.attach.presentation.model

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.message.conversation.presentation.model.AttachAdvertState
import kz.albevo.message.conversation.presentation.model.AttachImageState
import kz.albevo.message.conversation.presentation.model.AttachLocationState

data class AttachConfigData(
    val attachImageState: AttachImageState,
    val attachLocationState: AttachLocationState,
    val attachAdvertState: AttachAdvertState,
    val isAttachFileVisible: Boolean,
    val isAttachReportVisible: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AttachConfigData> {
            override fun createFromParcel(parcel: Parcel): AttachConfigData {
                // Reads the values in exactly the order writeToParcel wrote them. Reordering
                // either side would pass one state's name to another's valueOf, or shift the
                // flags.
                return AttachConfigData(
                    AttachImageState.valueOf(parcel.readString()!!),
                    AttachLocationState.valueOf(parcel.readString()!!),
                    AttachAdvertState.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AttachConfigData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(attachImageState.name)
        parcel.writeString(attachLocationState.name)
        parcel.writeString(attachAdvertState.name)
        // Booleans travel as ints, 1 for true and 0 for false. createFromParcel treats any nonzero
        // int as true.
        parcel.writeInt(if (isAttachFileVisible) 1 else 0)
        parcel.writeInt(if (isAttachReportVisible) 1 else 0)
    }
}
