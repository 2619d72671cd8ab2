/*
 * Carries a confirm dialog's title, text, two optional buttons and optional padding, and flattens
 * them into a Parcel. writeToParcel and the Parcel constructor must agree on the field order:
 * title, text, then a 0/1 flag plus the button's own fields for the positive button, the same for
 * the negative button, and finally the padding.
 */
package kz.albevo.kolesadesign.dialog.confirm.model

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.sdk.util.domain.model.Padding

data class ConfirmDialogData(
    val title: String,
    val text: String,
    val positiveButton: ConfirmDialogButton? = null,
    val negativeButton: ConfirmDialogButton? = null,
    val paddingData: Padding? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        when (parcel.readInt()) {
            // A flag of 0 means the button was null. Any other flag reads the button's string and
            // int inline from this same parcel.
            0 -> null
            else -> ConfirmDialogButton(parcel)
        },
        when (parcel.readInt()) {
            0 -> null
            else -> ConfirmDialogButton(parcel)
        },
        parcel.readParcelable(ConfirmDialogData::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
        // Each button goes inline through its own writeToParcel rather than writeParcelable, so no
        // class name is stored. That is why the constructor rebuilds it with
        // ConfirmDialogButton(parcel).
        when (positiveButton) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                positiveButton.writeToParcel(parcel, flags)
            }
        }
        when (negativeButton) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                negativeButton.writeToParcel(parcel, flags)
            }
        }
        // writeParcelable can store a null padding. The constructor reads it back with
        // readParcelable using this class's class loader.
        parcel.writeParcelable(paddingData, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfirmDialogData> {
        override fun createFromParcel(parcel: Parcel): ConfirmDialogData {
            return ConfirmDialogData(parcel)
        }

        override fun newArray(size: Int): Array<ConfirmDialogData?> {
            return arrayOfNulls(size)
        }
    }
}
