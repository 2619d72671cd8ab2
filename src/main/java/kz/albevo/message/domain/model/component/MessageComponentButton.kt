/*
 * Models a message button with text, link, style, analytics and icon, and flattens it into a
 * Parcel as two strings followed by the nested objects' fields. The creator reads the strings and
 * then hands the same parcel to the style, analytics and icon creators in that order, so each
 * nested layout must match its writer.
 */
package kz.albevo.message.domain.model.component

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class MessageComponentButton(
  val text: String,
  val link: String,
  val style: MessageComponentModelStyle,
  val analytics: MessageComponentModelAnalytics,
  val icon: MessageComponentIcon
) : Parcelable, Serializable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      writeString(text)
      writeString(link)
    }

    style.writeToParcel(dest, flags)
    analytics.writeToParcel(dest, flags)
    icon.writeToParcel(dest, flags)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<MessageComponentButton> = object : Parcelable.Creator<MessageComponentButton> {

      override fun createFromParcel(parcel: Parcel): MessageComponentButton {
        return MessageComponentButton(parcel.readString()!!,
            parcel.readString()!!,
            parcelableCreator<MessageComponentModelStyle>().createFromParcel(parcel),
            MessageComponentModelAnalytics.CREATOR.createFromParcel(parcel),
            MessageComponentIcon.CREATOR.createFromParcel(parcel),
        )
      }

      override fun newArray(size: Int): Array<MessageComponentButton?> {
        return arrayOfNulls(size)
      }
    }
  }
}
