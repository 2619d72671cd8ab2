/*
 * Binds a section header row by setting its label and switching its top margin per item. The
 * margin is set on every bind, so a recycled view never keeps the previous row's margin.
 */
package kz.albevo.authentication.settings.phonelist.presentation.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kz.albevo.authentication.settings.phonelist.presentation.model.PhoneViewData
import kz.albevo.kolesadesign.R

private const val NO_MARGIN = 0

class HeaderPhoneViewHolder(
    itemView: View
) : BasePhoneViewHolder<PhoneViewData.Header>(itemView) {

    /**
     * Read once per holder, in pixels, from the design library's 8x margin dimension.
     */
    private val topMargin: Int =
        itemView.resources.getDimensionPixelSize(R.dimen.margin_8x)

    private val headerText: TextView =
        itemView.findViewById(kz.albevo.authentication.R.id.item_phone_list_header_label)

    override fun bind(viewData: PhoneViewData.Header) {
        super.bind(viewData)
        headerText.text =
            viewData.text

        val topMarginValue =
            if (viewData.shouldUseTopMargin) topMargin else NO_MARGIN

        // Assumes the parent gives MarginLayoutParams, or the cast throws; setting layoutParams
        // again makes the view lay out with the new margin.
        itemView.layoutParams =
            (itemView.layoutParams as ViewGroup.MarginLayoutParams)
                .also {
                    it.topMargin =
                        topMarginValue
                }
    }
}
