/*
 * Carries an optional background value that can cross a Parcel or be Java-serialized.
 */
package kz.albevo.message.domain.model.message

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class ConversationStyle(
    val background: Int? = null
) : Parcelable, Serializable {

    override fun describeContents(): Int = 0

    /**
     * Writes a presence flag before the value: the let block writes 1 and then yields the value. A
     * set background of 7 gives 1, 7, and null gives a single 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(background?.let {
                writeInt(1)
                it
            } ?: 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<ConversationStyle> {

            override fun createFromParcel(parcel: Parcel) = ConversationStyle(
                background = parcel.readInt().let {
                    // A 0 flag means null, and no second int follows. Otherwise the next int is
                    // the value, so 1, 7 reads back as 7.
                    if (it == 0) null
                    else parcel.readInt()
                }
            )

            override fun newArray(size: Int): Array<ConversationStyle?> = arrayOfNulls(size)
        }

    }
}
