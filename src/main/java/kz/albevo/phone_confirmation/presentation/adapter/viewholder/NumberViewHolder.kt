/*
 * Shows one phone number with an option label whose text, colour and end icon all come from the
 * bound item. Tapping the label reports the bound phone through the callback.
 */
package kz.albevo.phone_confirmation.presentation.adapter.viewholder

import android.view.View
import android.widget.TextView
import kz.albevo.phone_confirmation.R
import kz.albevo.phone_confirmation.presentation.adapter.ConfirmedPhonesAdapterCallback
import kz.albevo.phone_confirmation.presentation.model.ConfirmedPhonesViewData
import kz.albevo.sdk.util.extension.getColorCompat
import kz.albevo.sdk.util.extension.view.setDrawableEnd

/**
 * ViewHolder для отображения основного/дополнительного телефона
 *
 */
class NumberViewHolder(
    itemView: View,
    private val callback: ConfirmedPhonesAdapterCallback
) : BasePhoneViewHolder<ConfirmedPhonesViewData.Number>(itemView) {

    private val numberTextView = itemView.findViewById<TextView>(R.id.layout_item_confirmed_phones_number)
    private val optionTitleTextView = itemView.findViewById<TextView>(R.id.layout_item_confirmed_phones_option_title)

    init {
        // The listener is set once and reads viewData at click time, so it reports the phone of
        // the latest bind. Before any bind, viewData is null and a tap does nothing.
        optionTitleTextView.setOnClickListener { viewData?.phone?.let(callback::onPhoneNumberChosen) }
    }

    /**
     * Text, colour and icon are set on every bind, so a recycled row keeps nothing from its
     * previous item.
     */
    override fun bind(viewData: ConfirmedPhonesViewData.Number) {
        super.bind(viewData)

        numberTextView.text = viewData.phone.formattedPhoneNumber

        // The colour resource id is resolved against the label's own context each time.
        optionTitleTextView.setTextColor(optionTitleTextView.context.getColorCompat(viewData.optionTitleColorResId))
        optionTitleTextView.setDrawableEnd(viewData.optionIconResId)
        optionTitleTextView.text = viewData.optionTitle
    }
}
