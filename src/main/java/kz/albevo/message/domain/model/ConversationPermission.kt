/*
 * Holds three send permissions for a conversation, all false by default, with hand-written
 * Parcelable support next to Serializable. writeToParcel writes one byte per flag, and the Parcel
 * constructor reads them back in the same order. CREATOR uses that constructor to rebuild
 * instances.
 */
package kz.albevo.message.domain.model

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class ConversationPermission(
    val sendPhoto: Boolean = false,
    val sendDocument: Boolean = false,
    val sendReport: Boolean = false
) : Parcelable, Serializable {

    /**
     * Any nonzero byte reads as true, and the read order must match the write order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (sendPhoto) 1 else 0)
        parcel.writeByte(if (sendDocument) 1 else 0)
        parcel.writeByte(if (sendReport) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationPermission> = object : Parcelable.Creator<ConversationPermission> {
            override fun createFromParcel(source: Parcel): ConversationPermission {
                return ConversationPermission(source)
            }

            override fun newArray(size: Int): Array<ConversationPermission?> {
                return arrayOfNulls(size)
            }
        }
    }
}
