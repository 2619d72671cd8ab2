/*
 * Names the two schedule reel picker roles, Start and End.
 */
package kz.albevo.kolesadesign.schedule.schedule_picker

enum class ScheduleReelPickerType {
    Start,
    End
}
