/*
 * Row holder that shows an option's text and, when tapped, passes the option it last bound to the
 * shared listener. The click handler is attached once in init, so bind only replaces the stored
 * viewData when the holder is reused.
 */
package kz.albevo.kolesadesign.feedback.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.feedback.model.FeedbackFormViewData

class FeedbackFormViewHolder(
    itemView: View,
    private val adapterClickListener: FeedbackFormAdapterClickListener,
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    /**
     * Stays null until the first bind, so a tap before any bind reports nothing.
     */
    private var viewData: FeedbackFormViewData? = null

    private val textView: TextView = itemView.findViewById(
        R.id.item_move_to_archive_dialog_text
    )

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        viewData?.let {
            adapterClickListener.onItemClick(it)
        }
    }

    fun bind(viewData: FeedbackFormViewData) {
        this.viewData = viewData

        textView.text = viewData.text
    }
}
