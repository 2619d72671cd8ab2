/*
 * Parcelable schedule entry with times held as minutes from midnight, plus formatted text derived
 * from them.
 */
package kz.albevo.kolesadesign.schedule

import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScheduleItemViewData(
    val id: Int,
    val label: String,
    val startMinutes: Int,
    val endMinutes: Int,
    val isDayOff: Boolean,
    val isDayOffToggleVisible: Boolean
) : Parcelable {
    /**
     * Derived strings are not written to the parcel. They are recomputed in the constructor, so
     * 540 gives "09:00" and 540/1080 gives "09:00-18:00".
     */
    @IgnoredOnParcel
    val startTime: String = "%02d:%02d".format(startMinutes / 60, startMinutes % 60)

    @IgnoredOnParcel
    val endTime: String = "%02d:%02d".format(endMinutes / 60, endMinutes % 60)

    @IgnoredOnParcel
    val strValue: String = "%s-%s".format(startTime, endTime)
}
