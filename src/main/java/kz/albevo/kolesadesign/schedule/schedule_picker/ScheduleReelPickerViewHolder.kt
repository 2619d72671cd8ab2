/*
 * Holds one text row of the schedule reel picker, showing a string and reporting each tap to the
 * listener by its adapter position.
 */
package kz.albevo.kolesadesign.schedule.schedule_picker

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.kolesadesign.R

internal class ScheduleReelPickerViewHolder(
        itemView: View,
        private val onItemClickListener: OnSchedulePickerItemClickListener
) : RecyclerView.ViewHolder(itemView) {

	private val itemText: TextView = itemView.findViewById(R.id.item_schedule_reel_picker_text)

	fun bind(item: String) {
		itemText.text = item
		itemView.setOnClickListener {
			onItemClickListener.onClick(adapterPosition)
		}
	}

	fun recycle() {
		// Removes the click listener so a recycled row stops calling back until bind sets it
		// again.
		itemView.setOnClickListener(null)
	}
}
