/*
 * Immutable data for one row that can be passed through a Parcel.
 */
package kz.albevo.kolesadesign.select_list.model

import android.os.Parcel
import android.os.Parcelable

data class SelectListItemViewData(
  val id: Int,
  val title: String,
  val subtitle: String,
  val isSelected: Boolean,
  val key: String = ""
) : Parcelable {

  /**
   * Fields are written in constructor order, and createFromParcel reads them back in that same
   * order, so both methods must change together. isSelected is stored as 1 or 0.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(title)
    parcel.writeString(subtitle)
    parcel.writeInt(if (isSelected) 1 else 0)
    parcel.writeString(key)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SelectListItemViewData> {
    override fun createFromParcel(parcel: Parcel): SelectListItemViewData {
      // The !! reads rely on every String field being non-null, which the non-null types of these
      // fields guarantee when writing.
      return SelectListItemViewData(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<SelectListItemViewData?> {
      return arrayOfNulls(size)
    }
  }
}
