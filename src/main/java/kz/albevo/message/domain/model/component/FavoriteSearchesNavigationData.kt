/*
 * A singleton action with no fields for favorite-searches navigation, so unparcelling hands back
 * the same object.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

object FavoriteSearchesNavigationData : MessageComponentModelActionData(
  actionType = ActionType.FavoriteSearchesNavigation
) {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, i: Int) {
    // createFromParcel reads this value 1 and discards it, which keeps writing and reading in step
    // for any data that follows in a shared parcel.
    parcel.writeInt(1)
  }

  @JvmField
  val CREATOR: Parcelable.Creator<FavoriteSearchesNavigationData> =
    object : Parcelable.Creator<FavoriteSearchesNavigationData> {

      override fun createFromParcel(parcel: Parcel): FavoriteSearchesNavigationData {
        parcel.readInt()
        return FavoriteSearchesNavigationData
      }

      override fun newArray(size: Int): Array<FavoriteSearchesNavigationData?> {
        return arrayOfNulls(size)
      }
    }
}
