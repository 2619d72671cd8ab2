/*
 * Bundles an optional header with the list of actions for one bottom menu inside a single Parcel.
 * writeToParcel emits a header marker, the header fields if present, then the item count and each
 * action; the private constructor reads them back in that sequence.
 */
package kz.albevo.kolesadesign.dialog.bottom_menu.model

import android.os.Parcel
import android.os.Parcelable

/**
 * @property headerData заголовок диалога
 * @property items логийные модели действий диалога
 */
data class BottomMenuViewData(
    val headerData: BottomMenuHeaderData? = null,
    val items: List<BottomMenuAction>
) : Parcelable {
    // Items are stored as a count followed by each action, without per-item null markers
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else BottomMenuHeaderData.CREATOR.createFromParcel(parcel),
        List(parcel.readInt()) { BottomMenuAction.CREATOR.createFromParcel(parcel) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The header is nullable, so a leading int says whether its fields follow. For example, no
        // header writes 0, and the reader skips straight to the count.
        if (headerData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            headerData.writeToParcel(parcel, flags)
        }
        // The reader builds a List of this size and calls the action creator once per element; an
        // empty list writes just 0.
        parcel.writeInt(items.size)
        items.forEach { item ->
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BottomMenuViewData> {
            override fun createFromParcel(parcel: Parcel): BottomMenuViewData {
                return BottomMenuViewData(parcel)
            }

            override fun newArray(size: Int): Array<BottomMenuViewData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
