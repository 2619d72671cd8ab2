/*
 * ListAdapter that inflates one row per ButtonData, binds it through VerticalButtonsViewHolder and
 * diffs submitted lists with ButtonDataDiffUtil. The optional listener is handed to each holder
 * when it is created, and clicks report only the adapter position, so the caller maps that back to
 * its own list.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.recycler

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.model.ButtonData

class VerticalButtonsAdapter(
    private val listener: VerticalButtonsItemsListener? = null
) : ListAdapter<ButtonData, VerticalButtonsViewHolder> (ButtonDataDiffUtil()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerticalButtonsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_bottom_dialog_vertical_buttons, parent, false)

       return VerticalButtonsViewHolder(
            view = view,
            listener = listener
        )
    }

    override fun onBindViewHolder(holder: VerticalButtonsViewHolder, position: Int) {
        holder.onBind(getItem(position))
    }

    override fun onViewRecycled(holder: VerticalButtonsViewHolder) {
        // Clears the holder's listener reference before the base class handles recycling.
        holder.onRecycle()
        super.onViewRecycled(holder)
    }
}
