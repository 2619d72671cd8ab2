/*
 * Holds the query, bucket id and search id of a favorite-search adverts action, and flattens them
 * into an Android Parcel with a creator that rebuilds the object.
 */
package kz.albevo.message.domain.model.component

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kz.albevo.message.domain.model.FavoriteSearchQueryData

data class FavoriteSearchAdvertsActionData(
  val query: FavoriteSearchQueryData,
  val bucketId: String,
  val searchId: Long
) : MessageComponentModelActionData(
  actionType = ActionType.FavoriteSearchAdverts
), Serializable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The query's fields go first, so the creator must decode the query before it reads bucketId
    // and searchId, because a Parcel is read in the order it was written.
    query.writeToParcel(dest, flags)

    with(dest) {
      writeString(bucketId)
      writeLong(searchId)
    }
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<FavoriteSearchAdvertsActionData> =
      object : Parcelable.Creator<FavoriteSearchAdvertsActionData> {

        override fun createFromParcel(parcel: Parcel): FavoriteSearchAdvertsActionData {
          // A null bucket string in the parcel makes the !! throw a NullPointerException.
          return FavoriteSearchAdvertsActionData(parcelableCreator<FavoriteSearchQueryData>().createFromParcel(parcel),
              parcel.readString()!!,
              parcel.readLong(),
          )
        }

        override fun newArray(size: Int): Array<FavoriteSearchAdvertsActionData?> {
          return arrayOfNulls(size)
        }
      }
  }
}
