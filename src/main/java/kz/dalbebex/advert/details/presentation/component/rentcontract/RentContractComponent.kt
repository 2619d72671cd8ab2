/*
 * Shows a clickable rent contract block and forwards debounced clicks on the whole view to a
 * RentContractController. The controller is kept only while attached, so setCallback must be
 * called again after each attach, and a click with no callback does nothing. Margins from
 * dimension resources are reapplied on every attach.
 */
package kz.dalbebex.advert.details.presentation.component.rentcontract

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R
import kz.dalbebex.utils.setDebouncedOnClickListener

internal class RentContractComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var callback: RentContractController? = null

    init {
        inflate(context, R.layout.component_rent_contract_rounded, this)
        setDebouncedOnClickListener {
            callback?.onRentContractClicked()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setMargin(
            resources.getDimensionPixelSize(R.dimen.margin_16x),
            resources.getDimensionPixelSize(R.dimen.margin_24x),
            resources.getDimensionPixelSize(R.dimen.margin_16x),
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
    }

    fun setCallback(callback: RentContractController) {
        this.callback = callback
    }
}
