/*
 * Turns the order-call bottom sheet into its success state. It shows the success image and message
 * and hides the phone input, description, complex card and phone info views. It sets the title and
 * button text, and sends clicks on both the cancel and send buttons to the listener's single
 * cancel callback. Each view is looked up lazily from parentView on first access, so decorate must
 * run only once parentView's layout holds these ids.
 */
package kz.dalbebex.ordercall.presentation.strategy

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import kz.dalbebex.R
import kz.dalbebex.extensions.gone
import kz.dalbebex.extensions.visible
import kz.dalbebex.ui.widget.textfield.OutlinedEditTextLayout

class SuccessDialogStrategy(
    private val parentView: View,
    private val listener: SuccessDialogListener?,
    private val message: String
) : OrderCallDialogStrategy, View.OnClickListener {

    /**
     * Each lookup runs once, on first access, and the same view reference is reused after that.
     */
    private val cancelImageButton by lazy { parentView.findViewById<ImageButton>(R.id.fragment_order_call_bottom_sheet_cancel_button) }
    private val successImageView by lazy { parentView.findViewById<ImageView>(R.id.fragment_order_call_bottom_sheet_success_image) }
    private val titleTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_title) }
    private val messageTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_message) }
    private val phoneEditText by lazy { parentView.findViewById<OutlinedEditTextLayout>(R.id.fragment_order_call_bottom_sheet_phone_edit_text_container) }
    private val sendButton by lazy { parentView.findViewById<Button>(R.id.fragment_order_call_bottom_sheet_send_button) }
    private val descriptionTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_description) }
    private val complexTitleTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_complex_title) }
    private val complexPriceTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_complex_price) }
    private val complexImageView by lazy { parentView.findViewById<ImageView>(R.id.fragment_order_call_bottom_sheet_complex_photo) }
    private val complexCardView by lazy { parentView.findViewById<View>(R.id.fragment_order_call_bottom_sheet_card_bg) }
    private val phoneTitleTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_phone_title) }
    private val phoneInfoContainer by lazy { parentView.findViewById<ViewGroup>(R.id.fragment_order_call_bottom_sheet_phone_container) }

    /**
     * Visibility and text are set before the click listeners are attached, and both buttons share
     * this object as their listener.
     */
    override fun decorate() {
        changeViewsVisibility()
        setTextToViews()
        cancelImageButton.setOnClickListener(this)
        sendButton.setOnClickListener(this)
    }

    /**
     * The clicked view is not checked, so the send button also calls onCancelButtonClicked; with a
     * null listener, clicks do nothing.
     */
    override fun onClick(v: View?) {
        listener?.onCancelButtonClicked()
    }

    /**
     * Only the success image and message are made visible; every form-related view listed after
     * them is hidden.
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
        phoneTitleTextView.gone()
        phoneInfoContainer.gone()
    }

    /**
     * The title and button label come from string resources, while the message body is the text
     * passed to the constructor.
     */
    private fun setTextToViews() {
        val resources = parentView.resources
        titleTextView.text = resources.getString(R.string.new_buildings_order_call_success_dialog_title)
        messageTextView.text = message
        sendButton.text = resources.getString(R.string.new_buildings_order_call_success_button_message)
    }

    /**
     * There is only one callback, so the host cannot tell a cancel click from a send click.
     */
    interface SuccessDialogListener {
        fun onCancelButtonClicked()
    }
}
