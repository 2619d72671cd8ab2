/*
 * Holds optional back button data, parcelled as a presence flag plus the nested
 * BackButtonActionData fields.
 */
package kz.albevo.message.domain.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ButtonsActionData(
    val backButton: BackButtonActionData?
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 0 for null, or 1 and then the back button's fields; with every level present the
        // Parcel starts with flags 1, 1, 1 before show's action string.
        if (backButton == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            backButton.writeToParcel(parcel, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ButtonsActionData> {
        /**
         * The flag is read first, so this layout must match writeToParcel exactly.
         */
        override fun createFromParcel(parcel: Parcel): ButtonsActionData {
            return ButtonsActionData(
                if (parcel.readInt() == 0) {
                    null
                } else {
                    BackButtonActionData.createFromParcel(parcel)
                }
            )
        }

        override fun newArray(size: Int): Array<ButtonsActionData?> {
            return arrayOfNulls(size)
        }
    }
}
