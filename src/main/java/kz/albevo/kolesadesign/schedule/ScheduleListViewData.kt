/*
 * Holds the header text, the day-setup switch state, the schedule items, and the label and count
 * for collapsed days on a schedule list screen.
 */
package kz.albevo.kolesadesign.schedule

private const val ONE_HOUR_MINUTES = 60
private const val STRING_TIME_FORMAT = "%s-%s"
private const val TIME_FORMAT = "%02d:%02d"

data class ScheduleListViewData(
    val title: String,
    val daySetupTitle: String,
    val daySetupSwitchValue: Boolean = false,
    val scheduleItems: List<ScheduleItemViewData>,
    val collapsedDayLabel: String,
    val collapsedDayCount: Int
)
