/*
 * Wraps one query string for the favorite-search recommendations action and writes it to a Parcel
 * as a single string, which the creator reads back.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable

data class FavoriteSearchRecommendationsActionData(
  val query: String
) : MessageComponentModelActionData(
  actionType = ActionType.FavoriteSearchRecommendations
) {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(query)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<FavoriteSearchRecommendationsActionData> =
      object : Parcelable.Creator<FavoriteSearchRecommendationsActionData> {

        override fun createFromParcel(parcel: Parcel): FavoriteSearchRecommendationsActionData {
          // The !! turns a null string in the parcel into a NullPointerException instead of an
          // object with a null query.
          return FavoriteSearchRecommendationsActionData(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FavoriteSearchRecommendationsActionData?> {
          return arrayOfNulls(size)
        }
      }
  }
}
