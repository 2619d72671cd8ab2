/*
 * Holds one confirm-dialog button's text and optional color resource, and flattens it into a
 * Parcel as a string followed by an int, which the Parcel constructor reads back in that same
 * order.
 */
package kz.albevo.kolesadesign.dialog.confirm.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes

/**
 * Default of colorResId when no color is given; it is written to the parcel like any other value.
 */
const val NO_COLOR = -1

data class ConfirmDialogButton(
    val text: String,
    @ColorRes val colorResId: Int = NO_COLOR
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel writes them. The !! throws if the current parcel
     * position does not hold a non-null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(colorResId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmDialogButton> {
        override fun createFromParcel(parcel: Parcel): ConfirmDialogButton {
            return ConfirmDialogButton(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmDialogButton?> {
            return arrayOfNulls(size)
        }
    }
}
