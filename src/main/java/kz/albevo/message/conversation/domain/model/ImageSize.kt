/*
 * Image height and width that travel through a Parcel via a hand-written Parcelable
 * implementation.
 */
package kz.albevo.message.conversation.domain.model

import android.os.Parcel
import android.os.Parcelable

data class ImageSize(
    val height: Int,
    val width: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Height is written before width; the private constructor reads in this same order, and
        // swapping either side would exchange the two dimensions.
        parcel.writeInt(height)
        parcel.writeInt(width)
    }

    companion object CREATOR : Parcelable.Creator<ImageSize> {
        override fun createFromParcel(parcel: Parcel): ImageSize {
            return ImageSize(parcel)
        }

        override fun newArray(size: Int): Array<ImageSize?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(parcel: Parcel): this(
        height = parcel.readInt(),
        width = parcel.readInt(),
    )
}
