/*
 * A ConstraintLayout that inflates the owner block and passes taps on its "not owner, send claim"
 * text to an OwnerComponentController. The controller is attached through setCallback and dropped
 * on detach, so it must be set again after the view is re-attached. Margins are applied on every
 * attach.
 */
package kz.dalbebex.advert.details.presentation.component.owner

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import kz.albevo.kolesadesign.utils.setMargin
import kz.dalbebex.R
import kz.dalbebex.utils.setDebouncedOnClickListener

class OwnerComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Null before setCallback and after detach; taps in those states do nothing.
     */
    private var callback: OwnerComponentController? = null

    init {
        inflate(context, R.layout.component_owner, this)
        bindViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, using the 16x and 24x margin dimensions.
        setMargin(
            resources.getDimensionPixelSize(R.dimen.margin_16x),
            resources.getDimensionPixelSize(R.dimen.margin_24x),
            resources.getDimensionPixelSize(R.dimen.margin_16x)
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the reference here means a detached view no longer holds or calls the
        // controller.
        this.callback = null
    }

    fun setCallback(callback: OwnerComponentController) {
        this.callback = callback
    }

    private fun bindViews() {
        // The tap reaches the controller only if one is set at the moment of the click.
        findViewById<TextView>(R.id.component_owner_is_not_owner_send_claim).setDebouncedOnClickListener {
            callback?.onNotOwnerClaimClicked()
        }

    }

}
