/*
 * Fills the order-call bottom sheet for the phone-entry step. It takes the complex's image URL,
 * title and price from an OrderCallComplex and writes them into views found under parentView,
 * together with fixed string resources. Views are looked up lazily, so decorate must be called
 * only once the layout holding these ids is attached to parentView. After decorate, the cancel and
 * send buttons route through onClick to the OrderCallDialogListener. For a send, the listener
 * receives the typed phone and the complex fields, with any null field replaced by a fallback.
 */
package kz.dalbebex.advert.detail.presentation.view.ordercall.strategy

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import kz.albevo.sdk.imageload.ImageLoaderRequestFactory
import kz.dalbebex.R
import kz.dalbebex.advert.detail.presentation.model.OrderCallComplex
import kz.dalbebex.utils.Util

internal class SendPhoneDialogStrategy(
    private val parentView: View,
    private val orderCallComplex: OrderCallComplex,
    private val imageLoadManager: ImageLoaderRequestFactory,
    private var listener: OrderCallDialogListener?,
) : OrderCallDialogStrategy, View.OnClickListener {

    /**
     * Each view reference is resolved with findViewById on first access and then cached, so the
     * lookup runs once per strategy instance.
     */
    private val cancelImageButton: ImageButton by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_cancel_button)
    }
    private val titleTextView: TextView by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_title)
    }
    private val descriptionTextView: TextView by lazy {
        parentView.findViewById(R.id.fragment_order_call_bottom_sheet_description)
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
    private val complexTitleTextView by lazy {
        parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_complex_title)
    }
    private val complexPriceTextView by lazy {
        parentView.findViewById<TextView>(R.id.fragment_order_call_bottom_sheet_complex_price)
    }
    private val complexImageView by lazy {
        parentView.findViewById<ImageView>(R.id.fragment_order_call_bottom_sheet_complex_photo)
    }

    override fun decorate() {
        val context = parentView.context
        cancelImageButton.setImageResource(R.drawable.ic_cross_gray)
        setComplexImage()
        setTextToViews(context)
        // Focuses the phone field and puts the cursor after any text already in it. For example,
        // with a prefilled "7701" the selection lands at index 4.
        phoneEditText.requestFocus()
        phoneEditText.setSelection(phoneEditText.text.length)
        cancelImageButton.setOnClickListener(this)
        sendButton.setOnClickListener(this)
    }

    /**
     * Dispatches by view id. A null view or any other id matches no branch and does nothing, and a
     * null listener turns both clicks into no-ops.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_order_call_bottom_sheet_cancel_button -> listener?.onCancelButtonClicked()
            R.id.fragment_order_call_bottom_sheet_send_button -> {
                // A null eventScreen or alias becomes an empty string, and a null isLayout becomes
                // IS_LAYOUT. The phone text is passed exactly as typed, with no checks here.
                listener?.onSendButtonClicked(
                    newBuildingId = orderCallComplex.id,
                    phone = phoneEditText.text.toString(),
                    eventScreen = orderCallComplex.eventScreen ?: EMPTY_STRING,
                    newBuildingName = orderCallComplex.alias ?: EMPTY_STRING,
                    isLayout = orderCallComplex.isLayout ?: IS_LAYOUT,
                )
            }
        }
    }

    private fun setComplexImage() {
        val url = orderCallComplex.url
        // With a null or empty URL no load request is made, and the image view keeps whatever the
        // layout gives it.
        if (url.isNullOrEmpty()) {
            return
        }

        imageLoadManager.load(url)
            .scale(ImageView.ScaleType.CENTER_CROP)
            .into(complexImageView)
    }

    private fun setTextToViews(context: Context) {
        titleTextView.text = context.getString(R.string.new_buildings_order_call_dialog_message)
        descriptionTextView.text = context.getString(R.string.new_buildings_order_call_dialog_title)
        messageTextView.text = context.getString(R.string.new_buildings_order_call_dialog_message)
        sendButton.text = context.getString(R.string.send)
        complexTitleTextView.text = orderCallComplex.title ?: EMPTY_STRING
        // The price is first formatted by Util.getFormattedText, then inserted as the single
        // argument of the tenge_format resource.
        val complexPriceText = context.getString(
            R.string.tenge_format,
            Util.getFormattedText(orderCallComplex.price)
        )
        complexPriceTextView.text = complexPriceText ?: EMPTY_STRING
    }

    /**
     * Callbacks for the two buttons; the host decides what cancel and send actually do.
     */
    interface OrderCallDialogListener {

        fun onCancelButtonClicked()

        fun onSendButtonClicked(
            newBuildingId: String,
            phone: String,
            eventScreen: String,
            newBuildingName: String,
            isLayout: String,
        )
    }
}

private const val EMPTY_STRING = ""

/**
 * Value sent as isLayout when the complex carries none.
 */
private const val IS_LAYOUT = "1"
