/*
 * Shows a full-screen error screen: it inflates its layout into itself, binds a background
 * container, a close icon and an inner OtherErrorView, and passes error-type and action-listener
 * calls through to that inner view. Background colour is applied to the inner container rather
 * than to this layout. Elevation is reapplied on each size change, and the close listener is
 * dropped when the view is detached from the window.
 */
package kz.albevo.kolesadesign.errorview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import kz.albevo.kolesadesign.R
import kz.albevo.kolesadesign.utils.addElevationSupport
import kz.albevo.sdk.util.extension.view.inflateToRoot

class OtherFullScreenErrorView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var mainContainer: ViewGroup
    private lateinit var closeButtonView: ImageView
    private lateinit var errorView: OtherErrorView

    init {
        // Inflation must come before initView, because findViewById only finds children once they
        // are inflated, and the lateinit fields throw if they are read before initView assigns
        // them.
        inflateToRoot(R.layout.layout_other_full_screen_error_view)
        initView()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After the view is reattached, the close listener has to be set again through
        // setOnCloseButtonClickListener.
        closeButtonView.setOnClickListener(null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Receives the new width and height on every resize, so elevation follows the current
        // size.
        addElevationSupport(w, h)
    }

    override fun setBackgroundColor(color: Int) {
        // The colour goes to the inner container, and this layout's own background is left
        // unchanged.
        mainContainer.setBackgroundColor(color)
    }

    /**
     * Set close button click listener
     *
     * @param clickListener Listener to set
     */
    fun setOnCloseButtonClickListener(clickListener: View.OnClickListener) {
        closeButtonView.setOnClickListener(clickListener)
    }

    /**
     * Set action button click listener
     *
     * @param clickListener Listener to set
     */
    fun setOnActionButtonClickListener(clickListener: View.OnClickListener) {
        errorView.setOnActionButtonClickListener(clickListener)
    }

    /**
     * Set the type of the error
     *
     * @param type Type to set
     */
    fun setType(type: ErrorType) {
        errorView.setType(type)
    }

    private fun initView() {
        mainContainer = findViewById(R.id.layout_other_error_view_container)
        closeButtonView = findViewById(R.id.layout_other_error_view_close)
        errorView = findViewById(R.id.layout_other_error_view_content)
    }
}
