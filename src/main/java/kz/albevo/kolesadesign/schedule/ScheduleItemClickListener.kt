/*
 * Lets a schedule row report which item the user tapped.
 */
package kz.albevo.kolesadesign.schedule

interface ScheduleItemClickListener {
    fun onScheduleItemClicked(data: ScheduleItemViewData)
}
