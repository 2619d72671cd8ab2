/*
 * Holds the sell and rent category trees as one Parcelable, written as two SearchCategory blocks
 * back to back with no length or null marker.
 */
package kz.dalbebex.search.categories.domain.model

import android.os.Parcel
import android.os.Parcelable

data class SearchCategories(
  val sell: SearchCategory,
  val rent: SearchCategory
) : Parcelable {

  constructor(parcel: Parcel) : this(
    SearchCategory.CREATOR.createFromParcel(parcel),
    SearchCategory.CREATOR.createFromParcel(parcel)) {
  }

  /**
   * Order must match the constructor: sell first, then rent; swapping either side would read each
   * tree into the other field.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    sell.writeToParcel(parcel, flags)
    rent.writeToParcel(parcel, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SearchCategories> {
    override fun createFromParcel(parcel: Parcel): SearchCategories {
      return SearchCategories(parcel)
    }

    override fun newArray(size: Int): Array<SearchCategories?> {
      return arrayOfNulls(size)
    }
  }
}
