/*
 * Holds a badge's text and its two colour strings, passed through a Parcel as three strings in a
 * fixed order. writeString and readString carry null themselves, so no presence flags are needed.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class MessageComponentModelBadge(
    val text: String? = null,
    val textColor: String? = null,
    val backgroundColor: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MessageComponentModelBadge> = Creator()
    }

    class Creator : Parcelable.Creator<MessageComponentModelBadge> {
        /**
         * The read order text, textColor, backgroundColor must match writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): MessageComponentModelBadge {
            return MessageComponentModelBadge(
                text = parcel.readString(),
                textColor = parcel.readString(),
                backgroundColor = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<MessageComponentModelBadge?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Swapping two of these writes without changing the reader would swap the values on the
        // receiving side.
        parcel.writeString(text)
        parcel.writeString(textColor)
        parcel.writeString(backgroundColor)
    }
}
