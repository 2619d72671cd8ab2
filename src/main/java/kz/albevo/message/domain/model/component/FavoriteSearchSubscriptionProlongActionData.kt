/*
 * Carries the id of a favorite search whose subscription is prolonged, parcelled as a single long
 * that the creator reads back into a new instance.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class FavoriteSearchSubscriptionProlongActionData(
  val favoriteSearchId: Long
) : MessageComponentModelActionData(
  actionType = ActionType.FavoriteSearchSubscriptionProlong
), Serializable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(favoriteSearchId)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<FavoriteSearchSubscriptionProlongActionData> =
      object : Parcelable.Creator<FavoriteSearchSubscriptionProlongActionData> {

        override fun createFromParcel(parcel: Parcel): FavoriteSearchSubscriptionProlongActionData {
          // Only one long is written, so reading one long consumes exactly what writeToParcel
          // produced and leaves the parcel at the next value.
          return FavoriteSearchSubscriptionProlongActionData(parcel.readLong())
        }

        override fun newArray(size: Int): Array<FavoriteSearchSubscriptionProlongActionData?> {
          return arrayOfNulls(size)
        }
      }
  }
}
