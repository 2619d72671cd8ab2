/*
 * Shows a section title and sets the row's top margin from the bound item's
 * shouldApplyExtraTopMargin flag.
 */
package kz.albevo.phone_confirmation.presentation.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.presentation.model.ConfirmedPhonesViewData

/**
 * ViewHolder для отображения заголовков основного/дополнительного телефона
 *
 */
class HeaderViewHolder(
    itemView: View
) : BasePhoneViewHolder<ConfirmedPhonesViewData.Header>(itemView) {

    private val titleTextView = itemView.findViewById<TextView>(R.id.layout_item_confirmed_phones_title)
    /**
     * Both margins are read once per holder from the design dimension resources.
     */
    private val defaultTopMargin = itemView.resources.getDimensionPixelSize(kz.albevo.kolesadesign.R.dimen.margin_16x)
    private val extraTopMargin = itemView.resources.getDimensionPixelSize(kz.albevo.kolesadesign.R.dimen.margin_24x)

    override fun bind(viewData: ConfirmedPhonesViewData.Header) {
        super.bind(viewData)

        titleTextView.text = viewData.title

        // Holders are recycled, so the margin is set on every bind in both cases. Setting only the
        // extra margin would leave it on a reused row.
        val appliableMargin = if (viewData.shouldApplyExtraTopMargin) extraTopMargin else defaultTopMargin
        val layoutParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = appliableMargin
        // Reassigning layoutParams makes the view request a new layout, so the changed margin
        // takes effect.
        itemView.layoutParams = layoutParams
    }
}
