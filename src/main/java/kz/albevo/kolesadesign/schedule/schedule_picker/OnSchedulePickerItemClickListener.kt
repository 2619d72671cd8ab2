package kz.albevo.kolesadesign.schedule.schedule_picker

/**
 * An interface for handling scheduled picker elements clicks.
 */
fun interface OnSchedulePickerItemClickListener {

  /**
   * Receives the raw adapter position, which may exceed the item count; map it through the adapter
   * before reading an item.
   */
  fun onClick(position: Int)
}
