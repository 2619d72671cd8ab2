/*
 * Holds one row's title, value and copy button, looked up once when the holder is created.
 */
package kz.albevo.devoptions.identifiers.presentation

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.devoptions.R
import kz.albevo.devoptions.identifiers.domain.model.IdentifierData

class IdentifiersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleTextView: TextView = itemView.findViewById(R.id.item_recycler_view_identifier_title)
    private val valueTextView: TextView = itemView.findViewById(R.id.item_recycler_view_identifier_value)
    private val copyButton: ImageButton = itemView.findViewById(R.id.item_recycler_view_identifier_copy_button)

    fun onBind(identifierData: IdentifierData, listener: IdentifierItemClickListener) {
        titleTextView.text = identifierData.title
        valueTextView.text = identifierData.value

        // The listener is set again on each bind, so a recycled row does not report for its old
        // item.
        copyButton.setOnClickListener {
            // adapterPosition is read at tap time, not bind time, so it follows rows that moved
            // after binding; it can be NO_POSITION (-1) while the row is being removed.
            listener.onIdentifierCopyButtonClick(adapterPosition)
        }
    }
}
