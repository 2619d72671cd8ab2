package kz.dalbebex.search.categories.domain.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Модель категории поиска.
 *
 * @param id идентификатор категории
 * @param title короткое название категории
 * @param fullTitle полное название категории
 * @param name название категории
 * @param count количество в категории
 * @param subcategory подкатегории
 */
data class SearchCategoryItem(
  val id: Int,
  val title: String,
  val fullTitle: String,
  val name: String,
  val count: Int,
  val subcategory: SearchCategory?
) : Parcelable {

  /**
   * Reads id, three strings, count, then the subcategory flag, mirroring writeToParcel.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readInt(),
    if (parcel.readInt() == 0) null else SearchCategory.CREATOR.createFromParcel(parcel)) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(title)
    parcel.writeString(fullTitle)
    parcel.writeString(name)
    parcel.writeInt(count)
    // The flag int must precede the nested category so the reader knows whether one follows.
    if (subcategory == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      subcategory.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SearchCategoryItem> {
    override fun createFromParcel(parcel: Parcel): SearchCategoryItem {
      return SearchCategoryItem(parcel)
    }

    override fun newArray(size: Int): Array<SearchCategoryItem?> {
      return arrayOfNulls(size)
    }
  }
}
