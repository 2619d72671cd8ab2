/*
 * An immutable image reference, made of a URL and a flag marking it as local, that can be passed
 * through a Parcel. The secondary constructor reads the fields in the same order that
 * writeToParcel writes them. CREATOR rebuilds instances through that constructor.
 */
package kz.albevo.imageviewer.presentation.model

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.sdk.util.extension.serialization.readStringNotNull

private const val BOOLEAN_FALSE_VALUE: Int = 0
private const val BOOLEAN_TRUE_VALUE: Int = 1

data class Image(
    val url: String,
    val isLocal: Boolean = false
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readStringNotNull(),
        parcel.readInt() == BOOLEAN_TRUE_VALUE
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(if (isLocal) BOOLEAN_TRUE_VALUE else BOOLEAN_FALSE_VALUE)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Image> {
            override fun createFromParcel(source: Parcel): Image {
                return Image(source)
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }
}
