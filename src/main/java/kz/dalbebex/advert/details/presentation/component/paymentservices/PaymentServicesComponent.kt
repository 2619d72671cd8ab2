/*
 * A vertical list of paid-service rows, rebuilt on each setData call. It clears its container,
 * inflates one row per PaymentService entry in order, adds each row with side and top spacing, and
 * then sets its own top margin from the view data. Taps on a package row or its button, and taps
 * or toggle changes on a service row, are passed to the controller with the item's name. Subtitle,
 * discount and toggle views are filled or shown only when their data is present.
 */
package kz.dalbebex.advert.details.presentation.component.paymentservices

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.appcompat.widget.SwitchCompat

import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R
import kz.dalbebex.utils.setVisible

class PaymentServicesComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    init {
        inflate(context, R.layout.component_payment_services, this)
    }

    fun setData(
        viewData: PaymentServicesComponentViewData,
        callback: PaymentServicesComponentController
    ) {
        val container =
            findViewById<LinearLayout>(R.id.component_payment_services_container).apply {
                // Clearing first makes repeated setData calls replace the rows instead of
                // appending to them.
                removeAllViews()
            }
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        viewData.paymentItems.forEach {
            // The when is exhaustive over the sealed class, so adding a PaymentService subclass
            // requires a new branch here.
            val view = when (it) {
                is PaymentService.Package -> getPackageView(layoutInflater, it, callback)
                is PaymentService.Service -> getServiceView(layoutInflater, it, callback)
            }
            container.addView(view)
            // Margins are applied after addView. A row inflated without a parent has layout params
            // only once the container assigns its defaults.
            view.setMargin(
                resources.getDimensionPixelSize(R.dimen.margin_16x),
                resources.getDimensionPixelSize(R.dimen.margin_8x),
                resources.getDimensionPixelSize(R.dimen.margin_16x)
            )
        }
        setMargin(
            topMarginRes = viewData.topMarginRes
        )
    }

    /**
     * Replaces this view's layout params with new LinearLayout params: full width, wrapped height
     * and only a top margin. Any margins set earlier are discarded.
     */
    private fun setMargin(@DimenRes topMarginRes: Int) {
        layoutParams = LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(0, resources.getDimensionPixelOffset(topMarginRes), 0, 0)
        }
    }

    private fun getPackageView(
        layoutInflater: LayoutInflater,
        viewData: PaymentService.Package,
        callback: PaymentServicesComponentController
    ): View {
        // Inflating with a null root ignores the layout's root layout attributes; the container
        // supplies the params on addView.
        val view = layoutInflater.inflate(R.layout.component_item_payment_package, null)
        view.findViewById<ImageView>(R.id.component_item_payment_package_icon).apply {
            setImageResource(viewData.icon)
        }
        view.findViewById<TextView>(R.id.component_item_payment_package_title).apply {
            text = viewData.title
        }
        view.findViewById<TextView>(R.id.component_item_payment_package_promotion_button).apply {
            text = viewData.buttonText
            // The button and the whole row (below) both report the same packageName.
            setOnClickListener {
                callback.onPackageClicked(viewData.packageName)
            }
        }
        // A blank subtitle leaves the layout's own subtitle text and visibility untouched.
        if (viewData.subtitle.isNotBlank()) {
            view.findViewById<TextView>(R.id.component_item_payment_package_subtitle).apply {
                text = viewData.subtitle
            }
        }
        // The discount background and title are made visible together, only for a non-blank
        // discount.
        if (viewData.discount.isNotBlank()) {
            view.findViewById<View>(R.id.component_item_payment_package_discount_background).apply {
                setVisible()
            }
            view.findViewById<TextView>(R.id.component_item_payment_package_discount_title).apply {
                setVisible()
                text = viewData.discount
            }
        }
        view.setOnClickListener {
            callback.onPackageClicked(viewData.packageName)
        }
        return view
    }

    private fun getServiceView(
        layoutInflater: LayoutInflater,
        viewData: PaymentService.Service,
        callback: PaymentServicesComponentController
    ): View {
        val view = layoutInflater.inflate(R.layout.component_item_payment_service, null)
        view.findViewById<ImageView>(R.id.component_item_payment_service_icon).apply {
            setImageResource(viewData.icon)
        }
        view.findViewById<TextView>(R.id.component_item_payment_service_title).apply {
            text = viewData.title
        }
        if (viewData.subtitle.isNotBlank()) {
            view.findViewById<TextView>(R.id.component_item_payment_service_subtitle).apply {
                setVisible()
                text = viewData.subtitle
            }
        }
        // The toggle appears only for a non-null isActive. The initial checked state is set before
        // the listener is attached, so setting it does not fire onServiceClicked.
        viewData.isActive?.let {
            view.findViewById<SwitchCompat>(R.id.component_item_payment_service_toggle).apply {
                setVisible()
                isChecked = it
                // The new checked value is ignored; the controller receives only the service name,
                // the same as for a row tap.
                setOnCheckedChangeListener { _, _ ->
                    callback.onServiceClicked(viewData.serviceName)
                }
            }
        }
        view.setOnClickListener {
            callback.onServiceClicked(viewData.serviceName)
        }
        return view
    }

}
