/*
 * Binds one payment method row. onBind stores the item and the click listener, then sets the
 * height, icon size, icon, tag, title, subtitle and arrow from the item. Rows are recycled, so
 * each part that can be hidden or replaced is reset in its other branch, and a row does not keep
 * state from the item it showed before. A click on the row forwards the bound item to the
 * listener.
 */
package kz.albevo.payments.presentation.paymentmethods

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import kz.albevo.payments.R
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData
import kz.albevo.sdk.util.extension.view.gone
import kz.albevo.sdk.util.extension.view.show

class PaymentMethodViewHolder constructor(
    private val paymentMethodLayout: View
) : RecyclerView.ViewHolder(paymentMethodLayout), View.OnClickListener {

    /**
     * Set only in onBind, which also attaches the click listener, so onClick always has an item to
     * send.
     */
    private lateinit var paymentMethod: PaymentMethodViewData
    /**
     * Nullable, so rows bound without a listener ignore clicks.
     */
    private var paymentMethodClickListener: PaymentMethodClickListener? = null

    private val imagePaymentMethodIcon: ImageView =
        paymentMethodLayout.findViewById(R.id.layout_item_payment_method_icon)
    private val textPaymentMethodTitle: TextView =
        paymentMethodLayout.findViewById(R.id.layout_item_payment_method_text_payment_method_title)
    private val textPaymentMethodSubTitle: TextView =
        paymentMethodLayout.findViewById(R.id.layout_item_payment_method_text_payment_method_sub_title)
    private val textTag: TextView =
        paymentMethodLayout.findViewById(R.id.layout_item_payment_method_tag_text)
    private val arrowIcon: View =
        paymentMethodLayout.findViewById(R.id.layout_item_payment_method_arrow_icon)

    fun onBind(
        paymentMethod: PaymentMethodViewData,
        paymentMethodClickListener: PaymentMethodClickListener?
    ) {
        this.paymentMethod = paymentMethod
        this.paymentMethodClickListener = paymentMethodClickListener

        setItemHeight(paymentMethod.itemHeight)
        setIconSize(paymentMethod.iconSize)
        // Clears the image when the item has no icon, so a recycled row does not keep the previous
        // icon.
        paymentMethod.iconRes?.let { imagePaymentMethodIcon.setImageResource(it) }
            ?: imagePaymentMethodIcon.setImageDrawable(null)

        setTag(paymentMethod.tag)
        populateTitle(paymentMethod)
        handleArrowIcon(paymentMethod.isAdditionalMethod)

        itemView.setOnClickListener(this)
    }

    /**
     * For an identical layout adjust the style of the element if necessary
     */
    private fun setItemHeight(@DimenRes itemHeight: Int) {
        // 0 means no custom height, the layout's own height is kept
        if (itemHeight == 0) return

        // getDimension returns pixels as a float, and toInt truncates: 56.5px becomes 56.
        val height = paymentMethodLayout
            .context
            .resources
            .getDimension(itemHeight)
            .toInt()

        paymentMethodLayout.layoutParams.height = height
    }


    /**
     * Unlike setItemHeight, this has no zero check, so iconSize must name a real dimension
     * resource; width and height get the same value, which keeps the icon square.
     */
    private fun setIconSize(@DimenRes iconSize: Int) {
        val size = imagePaymentMethodIcon
            .context
            .resources
            .getDimension(iconSize)
            .toInt()

        imagePaymentMethodIcon.layoutParams.width = size
        imagePaymentMethodIcon.layoutParams.height = size
    }

    private fun setTag(tag: String?) {
        // A null tag hides the view, so a recycled row drops an old tag.
        tag?.let {
            textTag.text = it
            textTag.show()
        } ?: run { textTag.gone() }
    }

    private fun handleArrowIcon(isAdditionalMethod: Boolean) {
        // Only additional methods show the arrow.
        if (isAdditionalMethod) {
            arrowIcon.show()
        } else {
            arrowIcon.gone()
        }
    }

    private fun populateTitle(paymentMethod: PaymentMethodViewData) {
        textPaymentMethodTitle.text = paymentMethod.label

        // With a null type the subtitle is hidden, as for any type other than ussd.
        val type = paymentMethod.type
        when (type) {
            "ussd" -> {
                // Only ussd methods show their info text as a subtitle.
                textPaymentMethodSubTitle.text = paymentMethod.info
                textPaymentMethodSubTitle.show()
            }
            else -> {
                textPaymentMethodSubTitle.gone()
            }
        }
    }

    override fun onClick(v: View?) {
        paymentMethodClickListener?.onPaymentMethodClick(paymentMethod)
    }
}
