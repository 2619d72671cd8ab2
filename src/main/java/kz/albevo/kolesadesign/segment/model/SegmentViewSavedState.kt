/*
 * Carries a segment view's selected index and label text through view state saving and restoring,
 * layered on the parent class's saved state. Both fields are written after the superclass data,
 * and the CREATOR reads them back in the same order.
 */
package kz.albevo.kolesadesign.segment.model

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class SegmentViewSavedState : View.BaseSavedState {
    var selectedIndex: Int = 0
    var labelText: String? = null

    constructor(superState: Parcelable) : super(superState)

    /**
     * Reads the int before the string, mirroring writeToParcel; changing the order on only one
     * side breaks restoring.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        selectedIndex = parcel.readInt()
        labelText = parcel.readString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(selectedIndex)
        out.writeString(labelText)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SegmentViewSavedState> = object : Parcelable.Creator<SegmentViewSavedState> {
            override fun createFromParcel(source: Parcel): SegmentViewSavedState = SegmentViewSavedState(source)
            override fun newArray(size: Int): Array<SegmentViewSavedState?> = arrayOfNulls(size)
        }
    }
}
