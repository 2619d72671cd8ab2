/*
 * Holds a reply speed value with its text and phone list, with hand-written Parcelable support
 * next to Serializable. writeToParcel writes speed, text and phones in that order, and the Parcel
 * constructor reads them back in the same order for CREATOR.
 */
package kz.albevo.message.domain.model

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class ConversationReplySpeed(
    var speed: Int = DEFAULT_SPEED,
    var text: String = EMPTY_TEXT,
    var phones: List<String> = EMPTY_PHONES
) : Parcelable, Serializable {

    /**
     * A null text or phone list from the parcel falls back to an empty string or empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: EMPTY_TEXT,
        parcel.createStringArrayList() ?: EMPTY_PHONES
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(speed)
        parcel.writeString(text)
        parcel.writeStringList(phones)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Speed is ignored here, so speed 5 with empty text and no phones still counts as empty.
     */
    fun isEmpty(): Boolean {
        return text.isEmpty() && phones.isEmpty()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationReplySpeed> = object : Parcelable.Creator<ConversationReplySpeed> {
            override fun createFromParcel(source: Parcel): ConversationReplySpeed {
                return ConversationReplySpeed(source)
            }

            override fun newArray(size: Int): Array<ConversationReplySpeed?> {
                return arrayOfNulls(size)
            }
        }
    }
}

private const val DEFAULT_SPEED = 0
private const val EMPTY_TEXT = ""
private val EMPTY_PHONES = listOf<String>()
