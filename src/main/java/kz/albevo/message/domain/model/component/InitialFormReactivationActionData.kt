/*
 * Holds the application id and entry point of an initial form reactivation action, and moves them
 * through a Parcel as two strings in a fixed order.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class InitialFormReactivationActionData(
  val applicationId: String,
  val entryPoint: String
) : MessageComponentModelActionData(
  actionType = ActionType.InitialFromReactivation
), Serializable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // applicationId is written before entryPoint, and the creator takes the first string it reads
    // as applicationId, so swapping either side would mix up the two values.
    dest.writeString(applicationId)
    dest.writeString(entryPoint)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<InitialFormReactivationActionData> =
      object : Parcelable.Creator<InitialFormReactivationActionData> {

        override fun createFromParcel(parcel: Parcel): InitialFormReactivationActionData {
          return InitialFormReactivationActionData(parcel.readString()!!,
              parcel.readString()!!
          )
        }

        override fun newArray(size: Int): Array<InitialFormReactivationActionData?> {
          return arrayOfNulls(size)
        }
      }
  }
}
