/*
 * Shows a list of key/value rows inside an inflated container layout. The init block inflates the
 * layout and looks up the container. setData then stores the view data, clears earlier rows and
 * inflates one row per map entry. A top margin is applied each time the view attaches.
 */
package kz.dalbebex.advert.details.presentation.component.additionalparams

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R

internal class AdditionalParamsComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    private lateinit var paramsViewContainer: LinearLayout
    private var viewData: AdditionalParamsComponentViewData? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setMargin(top = resources.getDimensionPixelSize(R.dimen.margin_32x))
    }

    init {
        inflate(context, R.layout.component_additional_params, this)
        bindViews()
    }

    fun setData(viewData: AdditionalParamsComponentViewData) {
        this.viewData = viewData
        // Clearing first means a second setData call replaces the rows instead of adding to them.
        paramsViewContainer.removeAllViews()
        displayParameters()
    }

    private fun displayParameters() {
        val inflater = LayoutInflater.from(context)

        // Rows follow the map's iteration order, so two entries give two rows in that order, and
        // an empty map leaves the container empty.
        viewData?.params?.forEach { (key, value) ->
            val view = inflater.inflate(R.layout.component_item_advert_param, null)
            val keyTextView =
                view.findViewById<TextView>(R.id.component_item_advert_param_key)
            val valueTextView =
                view.findViewById<TextView>(R.id.component_item_advert_param_value)
            keyTextView.text = key
            valueTextView.text = value
            paramsViewContainer.addView(view)
            // The margin is set after addView, when the row has layout params from the container.
            view.setMargin(
                start = resources.getDimensionPixelSize(R.dimen.margin_16x),
                end = resources.getDimensionPixelSize(R.dimen.margin_8x)
            )
        }
    }

    private fun bindViews() {
        paramsViewContainer =
            findViewById(R.id.component_additional_params_container)
    }

}
