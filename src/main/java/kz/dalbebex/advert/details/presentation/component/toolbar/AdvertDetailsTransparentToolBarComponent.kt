/*
 * A minimal toolbar view whose only control is a back button. It inflates its layout during
 * construction and forwards back taps to a DetailsBackButtonListener supplied through setListener.
 * The back button's click handler is attached once in the init block. That handler reads the
 * listener at tap time, so setListener can be called at any point after construction.
 */
package kz.dalbebex.advert.details.presentation.component.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.component.header.DetailsBackButtonListener

class AdvertDetailsTransparentToolBarComponent @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    // The layout must be inflated before the views below are looked up
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_advert_details_transparent_toolbar_component, this, true)
    }

    private val backButton: View =
        findViewById(R.id.layout_advert_details_transparent_toolbar_component_app_bar_back_button)
    private val containerView: View =
        findViewById(R.id.layout_advert_details_transparent_toolbar_component_app_bar_container_view)

    /**
     * This is null until setListener runs, so a back tap before then does nothing.
     */
    private var listener: DetailsBackButtonListener? = null

    init {
        backButton.setOnClickListener {
            listener?.onBackClicked()
        }
    }

    /**
     * This replaces any earlier listener, and only the latest one receives back taps.
     */
    fun setListener(listener: DetailsBackButtonListener) {
        this.listener = listener
    }
}
