package kz.albevo.kolesadesign.schedule.schedule_picker

import android.os.Parcel
import android.os.Parcelable

/**
 * The data class of Schedule picker element.
 *
 * @property id - The ID of picker.
 * @property label - The label that will be displayed on the screen.
 * @property minutes - minutes from 00:00.
 * @property type - the type of picker element: open or close.
 */
data class ScheduleReelPickerData(
  val id: Int,
  val label: String,
  val minutes: Int,
  val type: ScheduleReelPickerType
) : Parcelable {

  override fun describeContents(): Int = 0

  /**
   * Field order must match createFromParcel exactly; the enum travels as its name.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(label)
    parcel.writeInt(minutes)
    parcel.writeString(type.name)
  }

  companion object CREATOR : Parcelable.Creator<ScheduleReelPickerData> {
    /**
     * valueOf throws if the stored name no longer matches a ScheduleReelPickerType constant.
     */
    override fun createFromParcel(parcel: Parcel) = ScheduleReelPickerData(
      id = parcel.readInt(),
      label = parcel.readString()!!,
      minutes = parcel.readInt(),
      type = ScheduleReelPickerType.valueOf(parcel.readString()!!)
    )

    override fun newArray(size: Int): Array<ScheduleReelPickerData?> = arrayOfNulls(size)
  }
}
