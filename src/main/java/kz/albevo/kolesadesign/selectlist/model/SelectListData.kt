/*
 * Holds a select list's title, parameter name, items, search hint and visibility flags, and makes
 * them Parcelable. writeToParcel and the Parcel constructor must use the same field order: title,
 * name, item count, each item, hint, then the two flags.
 */
package kz.albevo.kolesadesign.selectlist.model

import android.os.Parcel
import android.os.Parcelable
import kz.albevo.kolesadesign.select_list.model.SelectListItemViewData

data class SelectListData(
    val title: String,
    val name: String,
    val items: List<SelectListItemViewData>,
    val searchHint: String = "",
    val isSearchVisible: Boolean = false,
    val isResetVisible: Boolean = false
) : Parcelable {

    /**
     * Each string read uses !!, so a null string in the parcel throws. The flags are read as ints,
     * and any nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<SelectListItemViewData>().apply {
            // The count is read first and then that many items are parsed, so a count of 2 reads
            // exactly two items.
            repeat(parcel.readInt()) {
                this += SelectListItemViewData.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(name)
        // The size is written before the items so that the reader knows how many to parse.
        parcel.writeInt(items.size)
        items.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(searchHint)
        // Booleans are stored as 1 or 0, which the constructor turns back with != 0.
        parcel.writeInt(if (isSearchVisible) 1 else 0)
        parcel.writeInt(if (isResetVisible) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SelectListData> {

        override fun createFromParcel(parcel: Parcel): SelectListData {
            return SelectListData(parcel)
        }

        override fun newArray(size: Int): Array<SelectListData?> {
            return arrayOfNulls(size)
        }
    }
}
