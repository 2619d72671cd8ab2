/*
 * Builds the display strings for both reels, zero-padded to two digits: hours 00 through 23, and
 * minutes from 0 up to but not including 60 in the given step. The dialog looks up prefilled
 * values by exact string match, so it relies on this format.
 */
package kz.albevo.kolesadesign.schedule.schedule_picker

private const val HOUR_START_ITEM = 0
private const val HOUR_END_ITEM = 23
private const val MINUTE_START_ITEM = 0
private const val MINUTE_END_ITEM = 60
private const val TIME_FORMAT = "%02d"

/**
 * Generates hour and minute items for the schedule reel picker.
 */
class ScheduleReelPickerItemGenerator {
  
  fun getListHourItems():List<String> {
    return (HOUR_START_ITEM..HOUR_END_ITEM)
      .map {
        String.format(
          TIME_FORMAT,
          it
        )
      }
  }


  fun getListMinuteItems(interval: Int): List<String> {
    // For example, an interval of 30 yields "00" and "30", and an interval of 15 yields four
    // items. The interval must be positive, or step throws IllegalArgumentException.
    return (MINUTE_START_ITEM until MINUTE_END_ITEM step interval)
      .map { String.format(TIME_FORMAT, it) }
  }
}
