/*
 * A clickable claim row that inflates its layout and forwards clicks on the whole view to an
 * optional ClaimComponentController.
 */
package kz.dalbebex.advert.details.presentation.component.claim

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kz.dalbebex.R
import kz.dalbebex.utils.setDebouncedOnClickListener

class ClaimComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * Set to null on detach, so clicks are ignored until setCallback runs again.
     */
    private var callback: ClaimComponentController? = null

    init {
        inflate(context, R.layout.component_claim, this)
        // The listener sits on the component itself, so a tap anywhere inside it counts.
        setDebouncedOnClickListener { callback?.onClaimClicked() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        callback = null
    }

    fun setCallback(callback: ClaimComponentController) {
        this.callback = callback
    }

}
