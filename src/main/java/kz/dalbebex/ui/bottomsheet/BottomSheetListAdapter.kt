/*
 * Binds a fixed array of strings to text rows and reports the tapped string to the given callback.
 */
package kz.dalbebex.ui.bottomsheet

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.dalbebex.R

class BottomSheetListAdapter(
    private val items: Array<String>,
    private val clickListener: (String) -> Unit,
) : RecyclerView.Adapter<ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView =
            LayoutInflater.from(parent.context).inflate(R.layout.bottom_sheet_list_item, parent, false) as TextView
        return ViewHolder(textView).also { viewHolder ->
            textView.setOnClickListener {
                // Reads the holder's adapter position at click time, not at creation, because a
                // recycled holder shows different items over its life.
                clickListener(items[viewHolder.adapterPosition])
            }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
