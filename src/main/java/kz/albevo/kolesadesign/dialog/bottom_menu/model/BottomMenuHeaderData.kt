/*
 * Carries the bottom-menu header title, icon resource and a mutable smooth-corner flag. They are
 * parcelled as a string, an int, then an int-encoded boolean, and the private constructor reads
 * them back in that same order.
 */
package kz.albevo.kolesadesign.dialog.bottom_menu.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @property title заголовок
 * @property iconResId id ресурса иконки
 */
data class BottomMenuHeaderData(
    val title: String,
    val iconResId: Int,
    var isSmoothCornerTheme: Boolean = false
) : Parcelable {
    /**
     * The title is asserted non-null with !!, so a parcel holding a null string here throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(iconResId)
        parcel.writeInt(if (isSmoothCornerTheme) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Parcel readers, including BottomMenuViewData, call this static CREATOR to rebuild
         * headers.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<BottomMenuHeaderData> {
            override fun createFromParcel(parcel: Parcel): BottomMenuHeaderData {
                return BottomMenuHeaderData(parcel)
            }

            override fun newArray(size: Int): Array<BottomMenuHeaderData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
