/*
 * Fills an order-call bottom sheet from OrderCallComplexViewData and passes its taps to an
 * optional listener. decorate must run after the sheet layout is in parentView. It loads the
 * complex photo, sets the texts, focuses the phone field, attaches the click handlers and shows or
 * hides the developer phone block. onClick tells the send and cancel buttons apart by view id. The
 * developer phone block forwards its number to makeCall on its own. With a null listener, every
 * tap does nothing.
 */
package kz.dalbebex.ordercall.presentation.strategy

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show
import kz.dalbebex.R
import kz.dalbebex.ordercall.presentation.OrderCallComplexViewData
import kz.dalbebex.ui.widget.textfield.OutlinedEditTextLayout
import kz.dalbebex.utils.Util

class SendPhoneDialogStrategy(
    private val parentView: View,
    private val orderCallComplexViewData: OrderCallComplexViewData,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private val listener: OrderCallDialogListener?,
) : OrderCallDialogStrategy, View.OnClickListener {

    /**
     * Each view is looked up on first access rather than at construction, so parentView must
     * already contain these ids when decorate first touches them.
     */
    private val cancelImageButton by lazy { parentView.findViewById<ImageButton>(R.id.fragment_order_call_bottom_sheet_cancel_button) }
    private val titleTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_title) }
    private val descriptionTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_description) }
    private val messageTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_message) }
    private val phoneEditText by lazy { parentView.findViewById<OutlinedEditTextLayout>(R.id.fragment_order_call_bottom_sheet_phone_edit_text_container) }
    private val sendButton by lazy { parentView.findViewById<Button>(R.id.fragment_order_call_bottom_sheet_send_button) }
    private val complexTitleTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_complex_title) }
    private val complexPriceTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_complex_price) }
    private val complexImageView by lazy { parentView.findViewById<ImageView>(R.id.fragment_order_call_bottom_sheet_complex_photo) }
    private val phoneTitleTextView by lazy { parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_phone_title) }
    private val phoneInfoContainer by lazy { parentView.findViewById<ViewGroup>(R.id.fragment_order_call_bottom_sheet_phone_container) }

    override fun decorate() {
        val context = parentView.context
        cancelImageButton.setImageResource(R.drawable.ic_cross_gray)
        setComplexImage()
        setTextToViews(context)
        // The cursor is placed after any text already in the field, or at position 0 when the text
        // is null.
        phoneEditText.editText?.let { editText ->
            editText.requestFocus()
            editText.setSelection(editText.text?.length ?: DEFAULT_TEXT_LENGTH)
        }
        // One instance serves as the listener for both buttons, and onClick branches on the
        // clicked view's id.
        cancelImageButton.setOnClickListener(this)
        sendButton.setOnClickListener(this)
        setUpComplexDeveloperPhone()
    }

    override fun onClick(v: View?) {
        // A null view or any other id matches no branch and is ignored.
        when (v?.id) {
            R.id.fragment_order_call_bottom_sheet_send_button -> {
                // The typed phone is sent as read from the field, with no check made here,
                // together with identifiers taken straight from the view data.
                listener?.onSendButtonClicked(
                    userId = orderCallComplexViewData.id,
                    complexId = orderCallComplexViewData.complexId,
                    phone = phoneEditText.text,
                    eventScreen = orderCallComplexViewData.eventScreen,
                    isLayout = orderCallComplexViewData.isLayout ?: DEFAULT_IS_LAYOUT_VALUE
                )
            }
            R.id.fragment_order_call_bottom_sheet_cancel_button -> {
                listener?.onCancelButtonClicked()
            }
        }
    }

    private fun setComplexImage() {
        val url = orderCallComplexViewData.url
        // With a null or empty url, no load is started and the image view keeps whatever it
        // already showed.
        if (url.isNullOrEmpty()) {
            return
        }

        imageLoadManager
            .load(url)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .into(complexImageView)
    }

    private fun setTextToViews(context: Context) {
        titleTextView.setText(orderCallComplexViewData.dialogTitle)
        descriptionTextView.setText(orderCallComplexViewData.dialogDescription)
        messageTextView.setText(context.getString(R.string.new_buildings_order_call_dialog_message))
        sendButton.setText(context.getString(R.string.complex_request_call_button_text))
        // A null title is set as an empty string, so any earlier text in that view is cleared.
        complexTitleTextView.setText(orderCallComplexViewData.title ?: "")
        complexPriceTextView.setText(context.getString(R.string.tenge_format, Util.getFormattedText(orderCallComplexViewData.price)))
    }

    private fun setUpComplexDeveloperPhone() {
        val phone = orderCallComplexViewData.phone ?: ""
        // Blank also covers a phone made only of whitespace. Both the title and the container are
        // hidden, and the early return means no call listener is attached.
        if (phone.isBlank()) {
            phoneTitleTextView.gone()
            phoneInfoContainer.gone()
            return
        } else {
            phoneTitleTextView.show()
            phoneInfoContainer.show()
        }
        val phoneTextView = phoneInfoContainer.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_phone_value)
        phoneTextView.text = phone
        // The lambda captures the phone as it was when decorate ran, so later changes to the view
        // data do not reach makeCall.
        phoneInfoContainer.setOnClickListener { listener?.makeCall(phone) }
    }

    interface OrderCallDialogListener {

        fun onCancelButtonClicked()

        fun onSendButtonClicked(userId: String, complexId: String, phone: String, eventScreen: String, isLayout: String)

        fun makeCall(phone: String)
    }
}

/**
 * Cursor position used when the field's text is null.
 */
private const val DEFAULT_TEXT_LENGTH = 0

/**
 * Value sent to onSendButtonClicked when the view data has no isLayout.
 */
private const val DEFAULT_IS_LAYOUT_VALUE = "1"
