/*
 * Keeps two versions of a schedule. One is the full per-day list. The other is a collapsed list: a
 * single summary item with id 0 stands in for the first collapsedDayCount days, and the remaining
 * days follow it. updateData builds both lists from a ScheduleListViewData, and it must run first,
 * because summary edits are ignored until this.data is set. onScheduleChanged routes each edited
 * item by id. The summary item copies its times and day-off flag into the collapsed days. Any
 * other id replaces the matching entry in both lists.
 */
package kz.albevo.kolesadesign.schedule

import kz.albevo.kolesadesign.schedule.schedule_picker.ScheduleChangeListener

class ScheduleDaysDelegate : ScheduleChangeListener {

    private var data: ScheduleListViewData? = null

    var allDays: List<ScheduleItemViewData> = emptyList()
        private set

    var weekDays: List<ScheduleItemViewData> = emptyList()
        private set

    fun updateData(data: ScheduleListViewData) {
        this.data = data
        this.allDays = data.scheduleItems
        val weekday = createWeekday(data)
        val scheduleItems = data.scheduleItems
        // subList needs 0 <= collapsedDayCount <= size. For example, 7 days with collapsedDayCount
        // 5 give weekDays = summary, day 6, day 7.
        val restWeekDays = scheduleItems.subList(data.collapsedDayCount, scheduleItems.size)

        weekDays = listOf(weekday, *restWeekDays.toTypedArray())
    }

    override fun onScheduleChanged(data: ScheduleItemViewData) {
        // Id 0 is reserved, so a real day with id 0 would be handled as the summary.
        if (data.id == WEEKDAY_ITEM_ID) {
            updateWeekDayItems(data)
        } else {
            updateDayItem(data)
        }
    }

    private fun updateDayItem(data: ScheduleItemViewData) {
        val allDaysIndex = allDays.indexOfFirst { it.id == data.id }
        // An id that matches no day is ignored.
        if (allDaysIndex != NOT_FOUND_INDEX) {
            allDays = allDays.toMutableList().also { it[allDaysIndex] = data }
            val weekDaysIndex = weekDays.indexOfFirst { it.id == data.id }
            // Days inside the collapsed range are absent from weekDays, so only allDays changes
            // for them.
            if (weekDaysIndex != NOT_FOUND_INDEX) {
                weekDays = weekDays.toMutableList().also { it[weekDaysIndex] = data }
            }
        }
    }

    private fun updateWeekDayItems(data: ScheduleItemViewData) {
        val listData = this.data ?: return

        // The collapsed days take start, end and day-off from the summary but keep their own id,
        // label and toggle visibility.
        allDays = allDays.subList(0, listData.collapsedDayCount).map {
            it.copy(
                startMinutes = data.startMinutes,
                endMinutes = data.endMinutes,
                isDayOff = data.isDayOff
            )
        } + allDays.subList(listData.collapsedDayCount, listData.scheduleItems.size)

        // The summary always sits at index 0 of weekDays.
        weekDays = weekDays.toMutableList().also { it[FIRST_DAY_INDEX] = data }
    }

    /**
     * The summary copies the first day's values. With no days it defaults to 540 to 1080 minutes
     * and not a day off, and it never shows the day-off toggle.
     */
    private fun createWeekday(data: ScheduleListViewData): ScheduleItemViewData {
        return ScheduleItemViewData(
            id = WEEKDAY_ITEM_ID,
            label = data.collapsedDayLabel,
            isDayOff = data.scheduleItems.firstOrNull()?.isDayOff ?: false,
            startMinutes = data.scheduleItems.firstOrNull()?.startMinutes ?: DEFAULT_START_TIME,
            endMinutes = data.scheduleItems.firstOrNull()?.endMinutes ?: DEFAULT_END_TIME,
            isDayOffToggleVisible = false
        )
    }
}

private const val NOT_FOUND_INDEX = -1

private const val FIRST_DAY_INDEX = 0

private const val DEFAULT_START_TIME = 540 // 09:00

private const val DEFAULT_END_TIME = 1080 // 18:00

private const val WEEKDAY_ITEM_ID = 0
