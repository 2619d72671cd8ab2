/*
 * Holds a phone number and a title, and writes both into a Parcel by hand so the pair can travel
 * in Android bundles.
 */
package kz.albevo.fraud.presentation.model

import android.os.Parcel
import android.os.Parcelable

data class BottomSheetMessagePhone(
    val phone: String,
    val title: String,
) : Parcelable {

    /**
     * Reads the fields back in the order writeToParcel wrote them, phone and then title. A null
     * read becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BottomSheetMessagePhone> {
        override fun createFromParcel(parcel: Parcel): BottomSheetMessagePhone {
            return BottomSheetMessagePhone(parcel)
        }

        override fun newArray(size: Int): Array<BottomSheetMessagePhone?> {
            return arrayOfNulls(size)
        }
    }
}
