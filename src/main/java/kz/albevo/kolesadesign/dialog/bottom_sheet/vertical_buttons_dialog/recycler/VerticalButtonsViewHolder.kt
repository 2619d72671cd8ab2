/*
 * Holds one button row: onBind puts the icon at the start of the title text and sets a click
 * handler that reports the row's position to the listener, and onRecycle drops that listener.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.recycler

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.model.ButtonData
import kz.albevo.sdk.util.extension.view.setDrawableStart

class VerticalButtonsViewHolder(
    private val view: View,
    private var listener: VerticalButtonsItemsListener?
) : RecyclerView.ViewHolder(view) {
    private val titleTextView =
        itemView.findViewById<TextView>(R.id.layout_item_bottom_dialog_vertical_buttons_text_view)

    fun onBind(data: ButtonData) {
        view.setOnClickListener {
            // Read at click time, so it reflects moves made after binding; RecyclerView gives
            // NO_POSITION (-1) for an unbound row, which is passed on as is.
            val position = adapterPosition
            listener?.onBottomDialogButtonClicked(position)
        }
        titleTextView.setDrawableStart(data.iconRes)
        titleTextView.text = data.title
    }

    fun onRecycle() {
        listener = null
    }
}
