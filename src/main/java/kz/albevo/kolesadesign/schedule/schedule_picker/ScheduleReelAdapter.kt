/*
 * Makes a reel look endless by reporting Int.MAX_VALUE rows and wrapping each adapter position
 * into the real item list with a modulo. Inflating, binding and recycling rows, and forwarding
 * clicks, are left to ScheduleReelPickerViewHolder. getAdjustedItem lets callers read the string
 * under any adapter position using the same wrap.
 */
package kz.albevo.kolesadesign.schedule.schedule_picker

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.kolesadesign.R

private const val INFINITE_ITEMS_COUNT = Int.MAX_VALUE

/**
 * The Schedule item selection list adapter.
 */
internal class ScheduleReelAdapter(
  private val items: List<String>,
  private val onItemClickListener: OnSchedulePickerItemClickListener
) : RecyclerView.Adapter<ScheduleReelPickerViewHolder>() {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleReelPickerViewHolder {
    val view = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_schedule_reel_picker, parent, false)
    return ScheduleReelPickerViewHolder(view, onItemClickListener)
  }

  override fun onBindViewHolder(holder: ScheduleReelPickerViewHolder, position: Int) {
    holder.bind(items[position.getAdjustedPosition()])
  }

  override fun onViewRecycled(holder: ScheduleReelPickerViewHolder) {
    holder.recycle()
  }

  override fun getItemCount(): Int {
    return INFINITE_ITEMS_COUNT
  }

  fun getAdjustedItem(position: Int): String = items[position.getAdjustedPosition()]

  /**
   * For example, with 24 hour items, position 1000 maps to 1000 % 24 = 16, which is "16". Items
   * must be non-empty, because a size of zero makes the modulo throw ArithmeticException.
   */
  private fun Int.getAdjustedPosition(): Int = this % actualItemCount

  private val actualItemCount: Int
    get() = items.size
}
