/*
 * Parcelable icon whose only state is its identifier. writeToParcel writes that single string, and
 * the parcel constructor reads it back.
 */
package kz.albevo.bff.image.sources

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.bff.image.BffIcon

data class DefaultBffIcon(
    override val identifier: String,
) : BffIcon {
    /**
     * If the parcel holds a null string, it becomes an empty identifier, because the property
     * cannot be null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DefaultBffIcon> {
        override fun createFromParcel(parcel: Parcel): DefaultBffIcon {
            return DefaultBffIcon(parcel)
        }

        override fun newArray(size: Int): Array<DefaultBffIcon?> {
            return arrayOfNulls(size)
        }
    }
}
