/*
 * Callback asking to begin dragging the given RecyclerView view holder.
 */
package kz.dalbebex.advert.create.presentation.steps.photo

import androidx.recyclerview.widget.RecyclerView

internal interface OnDragStartListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
