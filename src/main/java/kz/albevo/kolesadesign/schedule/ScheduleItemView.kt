/*
 * Shows one schedule row in a horizontal layout, with the item's label and either the day-off text
 * or its "HH:MM-HH:MM" range. setData stores the item that is shown. Taps pass that same item to
 * the listener set through setOnScheduleItemClicked.
 */
package kz.albevo.kolesadesign.schedule

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R

class ScheduleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var data: ScheduleItemViewData? = null

    private val title: TextView
    private val dayValue: TextView

    private var scheduleItemClickListener: ScheduleItemClickListener? = null

    init {
        inflate(context, R.layout.layout_schedule_item_view, this)
        orientation = HORIZONTAL

        title = findViewById(R.id.layout_schedule_item_view_title)
        dayValue = findViewById(R.id.layout_schedule_item_view_value)

        // A tap before setData, or with no listener set, does nothing.
        setOnClickListener {
            data?.let { data ->
                scheduleItemClickListener?.onScheduleItemClicked(data)
            }
        }
    }

    fun setData(data: ScheduleItemViewData) {
        this.data = data

        title.text = data.label

        // For a day off, the localized day-off text replaces the time range entirely.
        if (data.isDayOff) {
            dayValue.text = resources.getString(R.string.schedule_item_view_day_off)
        } else {
            dayValue.text = data.strValue
        }
    }

    fun setOnScheduleItemClicked(listener: ScheduleItemClickListener) {
        this.scheduleItemClickListener = listener
    }
}
