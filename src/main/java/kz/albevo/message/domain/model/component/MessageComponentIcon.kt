/*
 * Holds an icon URL and parcels it as a single string; MessageComponentButton writes it last and
 * reads it through this CREATOR.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MessageComponentIcon(
  val url: String
) : Parcelable, Serializable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(url)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<MessageComponentIcon> = object : Parcelable.Creator<MessageComponentIcon> {

      override fun createFromParcel(parcel: Parcel): MessageComponentIcon {
        // A null string read from the parcel makes the !! throw rather than produce an icon
        // without a URL.
        return MessageComponentIcon(parcel.readString()!!)
      }

      override fun newArray(size: Int): Array<MessageComponentIcon?> {
        return arrayOfNulls(size)
      }
    }
  }
}
