/*
 * Carries one category's title, name and item list through a Parcel; items are written as a count
 * followed by each item, and readItems rebuilds the list by reading that many items.
 */
package kz.dalbebex.search.categories.domain.model

import android.os.Parcel
import android.os.Parcelable

data class SearchCategory(
  val title: String,
  val name: String,
  val items: List<SearchCategoryItem>
) : Parcelable {

  /**
   * Reads fields in exactly the order writeToParcel writes them.
   */
  constructor(parcel: Parcel) : this(
    parcel.readString()!!,
    parcel.readString()!!,
    readItems(parcel)
  ) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeString(name)
    // Size followed by the items, without per-item null markers
    parcel.writeInt(items.size)
    for (item in items) {
      item.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SearchCategory> {
    override fun createFromParcel(parcel: Parcel): SearchCategory {
      return SearchCategory(parcel)
    }

    override fun newArray(size: Int): Array<SearchCategory?> {
      return arrayOfNulls(size)
    }

    /**
     * Example: a stored count of 3 pre-sizes the list at 3 and reads three items in turn; a count
     * of 0 yields an empty list.
     */
    private fun readItems(parcel: Parcel): List<SearchCategoryItem> {
      val count = parcel.readInt()
      val list = ArrayList<SearchCategoryItem>(count)
      for (i in 0 until count) {
        list.add(SearchCategoryItem.CREATOR.createFromParcel(parcel))
      }
      return list
    }
  }
}
