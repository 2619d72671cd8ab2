/*
 * Holds the dialog's title, button text and hint and carries them through a Bundle as a
 * Parcelable. Fields are written and read in the same order: title, buttonText, hint. Changing the
 * order on one side without the other would swap the values.
 */
package kz.albevo.kolesadesign.dialog.input_bottom_dialog.model

import android.os.Parcel
import android.os.Parcelable

class InputBottomDialogData(val title: String, val buttonText: String, val hint: String) :
    Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(buttonText)
        parcel.writeString(hint)
    }

    companion object CREATOR : Parcelable.Creator<InputBottomDialogData> {
        override fun createFromParcel(parcel: Parcel) =
            InputBottomDialogData(parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<InputBottomDialogData>(size)
    }
}
