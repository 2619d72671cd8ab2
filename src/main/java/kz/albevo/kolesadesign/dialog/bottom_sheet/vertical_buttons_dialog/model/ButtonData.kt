/*
 * Parcelable value for one bottom-sheet button, made of a drawable resource id and a title.
 * writeToParcel writes the id and then the title, and the private Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so both sides must change together.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.DrawableRes

data class ButtonData(
    @DrawableRes val iconRes: Int,
    val title: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(iconRes)
            writeString(title)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ButtonData> = object : Parcelable.Creator<ButtonData> {
            override fun createFromParcel(parcel: Parcel): ButtonData {
                return ButtonData(parcel)
            }

            override fun newArray(size: Int): Array<ButtonData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The !! on readString() holds because writeToParcel always writes the non-null title.
     */
    private constructor(parcel: Parcel) : this(
        iconRes = parcel.readInt(),
        title = parcel.readString()!!
    )

}
