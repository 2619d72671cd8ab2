/*
 * Holds one list row, a TextView, and shows the bound string.
 */
package kz.dalbebex.ui.bottomsheet

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ViewHolder(private val textView: TextView) : RecyclerView.ViewHolder(textView) {
    fun bind(item: String) {
        textView.text = item
    }
}
