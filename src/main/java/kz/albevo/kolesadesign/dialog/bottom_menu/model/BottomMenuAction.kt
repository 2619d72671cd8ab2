/*
 * Holds one bottom-menu action and flattens it to an Android Parcel and back. The private parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package kz.albevo.kolesadesign.dialog.bottom_menu.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @property iconResId идентификатор ресурса иконки действия
 * @property iconColor цвет иконки действия
 * @property text текст действия
 * @property textColor ресурс цвета текста действия
 * @property isSelected выделено ли текущее действие
 */
data class BottomMenuAction(
    val id: Int,
    val iconResId: Int = NO_ICON_RES_ID,
    val iconColor: String = NO_ICON_COLOR,
    val text: String,
    val textColor: Int = NO_TEXT_COLOR,
    val isSelected: Boolean = false
) : Parcelable {
    /**
     * Reads id, iconResId, iconColor, text, textColor and the selection flag in write order. Any
     * reordering on either side would shift every later field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(iconResId)
        parcel.writeString(iconColor)
        parcel.writeString(text)
        parcel.writeInt(textColor)
        // The boolean is stored as an int, 1 for true and 0 for false; on read, any nonzero value
        // means true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which the Parcelable framework looks up
         * to rebuild instances.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<BottomMenuAction> {
            override fun createFromParcel(parcel: Parcel): BottomMenuAction {
                return BottomMenuAction(parcel)
            }

            override fun newArray(size: Int): Array<BottomMenuAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
