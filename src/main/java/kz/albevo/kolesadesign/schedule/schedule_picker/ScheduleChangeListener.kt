package kz.albevo.kolesadesign.schedule.schedule_picker

import kz.albevo.kolesadesign.schedule.ScheduleItemViewData

/**
 * Notifies a listener each time a schedule item is changed.
 */
interface ScheduleChangeListener {
  /**
   * Calls when schedule item is changed.
   */
  fun onScheduleChanged(data: ScheduleItemViewData)
}
