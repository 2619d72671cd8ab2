/*
 * Switches the same order-call bottom sheet into its success state. It finds the shared views by
 * the same ids as the phone step. It then shows the success image and message and hides the phone
 * field, the description and the complex card, before swapping in texts, paddings and a title
 * size. Views are resolved lazily, so decorate needs the layout to be attached to parentView
 * already. Both buttons lead to the listener's onCancelButtonClicked.
 */
package kz.dalbebex.advert.detail.presentation.view.ordercall.strategy

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import kz.dalbebex.R
import kz.dalbebex.advert.detail.presentation.model.OrderCallComplex
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible

internal class SuccessDialogStrategy(
    private val parentView: View,
    private val orderCallComplex: OrderCallComplex,
    private var listener: SuccessDialogListener?,
) : OrderCallDialogStrategy, View.OnClickListener {

    /**
     * Resolved with findViewById on first access and cached afterwards, like every view field
     * below.
     */
    private val cancelImageButton: ImageButton by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_cancel_button)
    }
    private val successImageView: ImageView by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_success_image)
    }
    private val titleTextView: TextView by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_title)
    }
    private val messageTextView: TextView by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_message)
    }
    private val phoneEditText: EditText by lazy {
        parentView.findViewById<AppCompatEditText>(R.id.fragment_order_call_bottom_sheet_phone_edit_text)
    }
    private val sendButton: Button by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_send_button)
    }
    private val descriptionTextView: TextView by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_description)
    }
    private val complexTitleTextView: TextView by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_complex_title)
    }
    private val complexPriceTextView: TextView by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_complex_price)
    }
    private val complexImageView: ImageView by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_complex_photo)
    }
    private val complexCardView: View by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_card_bg)
    }

    override fun decorate() {
        val context = parentView.context
        changeViewsVisibility()
        setTextToViews(context)
        setViewsPaddings()
        // getDimension already returns pixels scaled for the display. The size is therefore
        // applied with COMPLEX_UNIT_PX so that it is not scaled a second time.
        titleTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            context.resources.getDimension(R.dimen.text_size_16)
        )
        cancelImageButton.setOnClickListener(this)
        sendButton.setOnClickListener(this)
    }

    /**
     * The clicked view is not checked. The send button, relabelled by setTextToViews, therefore
     * reports the same cancel callback as the cross button.
     */
    override fun onClick(v: View?) {
        listener?.onCancelButtonClicked()
    }

    /**
     * Hides every view tied to phone entry and to the complex card, leaving only the success
     * image, title, message and buttons visible.
     */
    private fun changeViewsVisibility() {
        successImageView.visible()
        messageTextView.visible()
        phoneEditText.gone()
        descriptionTextView.gone()
        complexImageView.gone()
        complexPriceTextView.gone()
        complexTitleTextView.gone()
        complexCardView.gone()
    }

    private fun setTextToViews(context: Context) {
        titleTextView.text = context
            .getString(R.string.new_buildings_order_call_success_dialog_title)
        messageTextView.text = context
            .getString(R.string.new_buildings_order_call_success_dialog_message)
        sendButton.text = context
            .getString(R.string.new_buildings_order_call_success_button_message)
    }

    /**
     * setPadding replaces all four sides in raw pixels, so any left, right or bottom padding from
     * the layout becomes 0. Only the top differs: 40 for the image and 70 for the title.
     */
    private fun setViewsPaddings() {
        successImageView.setPadding(DEFAULT_PADDING, IMAGE_TOP_PADDING, DEFAULT_PADDING, DEFAULT_PADDING)
        titleTextView.setPadding(DEFAULT_PADDING, TITLE_TOP_PADDING, DEFAULT_PADDING, DEFAULT_PADDING)
    }

    interface SuccessDialogListener {

        fun onCancelButtonClicked()
    }
}

/**
 * Pixel values passed straight to setPadding, with no conversion from dp.
 */
private const val DEFAULT_PADDING = 0

private const val IMAGE_TOP_PADDING = 40

private const val TITLE_TOP_PADDING = 70
