/*
 * Describes one component of a message by two component types, kind and default, a model and the
 * message id, parcelled in that order and rebuilt by the creator in the same order.
 */
package kz.albevo.message.domain.model.component

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class MessageComponent(
  val kind: MessageComponentType,
  val default: MessageComponentType,
  val model: MessageComponentModel = MessageComponentModel(),
  val messageId: Long
) : Parcelable, Serializable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Enum types travel as their names, and valueOf in the creator turns them back into constants;
    // a name with no matching constant makes valueOf throw IllegalArgumentException.
    dest.writeString(kind.name)
    dest.writeString(default.name)
    model.writeToParcel(dest, flags)
    dest.writeLong(messageId)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<MessageComponent> = object : Parcelable.Creator<MessageComponent> {

      override fun createFromParcel(parcel: Parcel): MessageComponent {
        return MessageComponent(MessageComponentType.valueOf(parcel.readString()!!),
            MessageComponentType.valueOf(parcel.readString()!!),
            MessageComponentModel.CREATOR.createFromParcel(parcel),
            parcel.readLong(),
        )
      }

      override fun newArray(size: Int): Array<MessageComponent?> {
        return arrayOfNulls(size)
      }
    }
  }
}
