package kz.albevo.kolesadesign.schedule.schedule_picker

import androidx.fragment.app.DialogFragment

/**
 * Creates the schedule reel picker dialog.
 */
class ScheduleReelPickerDialogRouter {

  /**
   * Thin wrapper so callers can create the dialog without touching its companion.
   */
  fun create(data: ScheduleReelPickerData): DialogFragment = ScheduleReelPickerDialog.create(data)
}
