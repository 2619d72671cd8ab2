/*
 * Shows a bottom sheet that confirms a payment, with a preview card of the advert, a title and an
 * optional subtitle, and the user cannot cancel it. The view data arrives as a Parcelable in the
 * fragment arguments under PAYMENT_SUCCESS_VIEW_DATA. onViewCreated reads that data, finds the
 * views with initViews and then fills them with initValues. This order is needed because
 * initValues uses the lateinit view fields. After SHOW_DELAY_IN_MILLIS it calls
 * onShowSuccessBottomFinish on the context, but only if that context implements
 * PaymentSuccessBottomDialogActionListener.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.dialog.bottom_sheet.model.PaymentSuccessBottomViewData
import kz.albevo.kolesadesign.utils.base.ExpandedBottomSheetDialogFragment
import kz.albevo.sdk.imageload.ImageLoadManager
import kz.albevo.sdk.util.extension.getParcelableNotNull
import kz.albevo.sdk.util.extension.getDrawableCompat
import kz.albevo.sdk.util.extension.view.show

class PaymentSuccessBottomDialog : ExpandedBottomSheetDialogFragment() {

    /**
     * Set from the arguments in onViewCreated, so reading it before that throws because it is
     * lateinit.
     */
    private lateinit var paymentSuccessBottomViewData: PaymentSuccessBottomViewData

    private lateinit var advertPreviewContainer: View
    private lateinit var advertImage: ImageView
    private lateinit var advertIcon: ImageView
    private lateinit var advertTitle: TextView
    private lateinit var advertPrice: TextView
    private lateinit var advertRegion: TextView

    private lateinit var title: TextView
    private lateinit var subtitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DefaultTransparentDialogTheme)
        // Back press and outside touches do not close the sheet.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_bottom_payment_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This throws if the fragment was created without arguments; createFragment in the router
        // always sets them.
        val bundle = requireArguments()
        paymentSuccessBottomViewData =
            bundle.getParcelableNotNull(PAYMENT_SUCCESS_VIEW_DATA)
        initViews(view)
        initValues()

        // Notify the host once the success message has been shown for a while
        lifecycleScope.launch {
            // lifecycleScope cancels this delay if the fragment is destroyed first, and then the
            // listener is never called; a null or non-listener context is skipped too.
            delay(SHOW_DELAY_IN_MILLIS)
            (context as? PaymentSuccessBottomDialogActionListener)?.onShowSuccessBottomFinish()
        }
    }

    private fun initViews(view: View) {
        advertPreviewContainer =
            view.findViewById(R.id.layout_item_paid_service_advert_container)
        advertImage =
            view.findViewById(R.id.layout_item_paid_service_advert_image)
        advertIcon =
            view.findViewById(R.id.layout_item_paid_service_advert_icon)
        advertTitle =
            view.findViewById(R.id.layout_item_paid_service_advert_title)
        advertPrice =
            view.findViewById(R.id.layout_item_paid_service_advert_price)
        advertRegion =
            view.findViewById(R.id.layout_item_paid_service_advert_region)

        title = view.findViewById(R.id.dialog_success_info_title_text_view)
        subtitle = view.findViewById(R.id.dialog_success_info_subtitle_text_view)
    }

    private fun initValues() {
        advertPreviewContainer.background =
            requireContext().getDrawableCompat(paymentSuccessBottomViewData.advertCardBgRes)
        // The icon, and the subtitle below, are made visible only when there is data for them;
        // otherwise they keep the visibility set in the layout.
        paymentSuccessBottomViewData.advertIcon?.let {
            advertIcon.show()
            advertIcon.setImageResource(it)
        }
        advertTitle.text = paymentSuccessBottomViewData.advertTitle
        advertPrice.text = paymentSuccessBottomViewData.advertPrice
        advertRegion.text = paymentSuccessBottomViewData.advertRegion

        title.text = paymentSuccessBottomViewData.title

        if (paymentSuccessBottomViewData.subtitle.isNotEmpty()) {
            subtitle.show()
            subtitle.text = paymentSuccessBottomViewData.subtitle
        }

        val imageUrl = paymentSuccessBottomViewData.advertImage
        // A null or empty URL falls back to the placeholder drawable resource instead of loading
        // an image.
        if (imageUrl.isNullOrEmpty()) {
            advertImage.setImageResource(paymentSuccessBottomViewData.advertImagePlaceholder)
        } else {
            setAdvertImage(imageUrl)
        }
    }

    private fun setAdvertImage(imageUrl: String) {
        // The corner radius is the corner_radius_3x dimension in pixels, converted to Float for
        // roundCorners.
        ImageLoadManager.with(this).load(imageUrl)
            .roundCorners(requireContext().resources.getDimensionPixelSize(R.dimen.corner_radius_3x).toFloat())
            .into(advertImage)
    }

}
