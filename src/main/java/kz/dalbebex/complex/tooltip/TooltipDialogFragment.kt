package kz.dalbebex.complex.tooltip

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import kz.dalbebex.R

/**
 * Full-screen dialog that redraws a copy of a view over a transparent backdrop and points a
 * ComplexToolTipAlert at it, above or below as the arguments say. A tap on the backdrop or on the
 * close icon dismisses it.
 */
class TooltipDialogFragment : DialogFragment() {

    private var xView = 0
    private var yView = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var dialogElement: View? = null
    private var horizontalArrowPosition: HorizontalArrowPosition = HorizontalArrowPosition.Start

    override fun getTheme(): Int = R.style.FullScreenDialogNoToolbar

    /**
     * Must be called before the view is created, because the coordinates and the copy are read in
     * onViewCreated.
     */
    fun setData(
        viewToHighlight: View,
        viewToHighlightCopy: View,
        horizontalArrowPosition: HorizontalArrowPosition
    ) {
        val location = IntArray(2)
        viewToHighlight.getLocationOnScreen(location)
        xView = location[0]
        yView = location[1]
        viewWidth = viewToHighlight.width
        viewHeight = viewToHighlight.height
        dialogElement = viewToHighlightCopy.apply {
            layoutParams = FrameLayout.LayoutParams(viewToHighlight.width, viewToHighlight.height)
        }
        this.horizontalArrowPosition = horizontalArrowPosition
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_complex_tooltip, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val container = view.findViewById<FrameLayout>(R.id.dialog_complex_tooltip_container)
        container.setOnClickListener { dismiss() }

        // With no copy set, as after recreation, the dialog has nothing to point at.
        val element = dialogElement ?: run {
            dismiss()
            return
        }
        val statusBarHeight = getStatusBarHeight()
        element.x = xView.toFloat()
        element.y = (yView - statusBarHeight).toFloat()
        container.addView(element)

        val toolTipAlert = view.findViewById<ComplexToolTipAlert>(R.id.dialog_complex_tooltip_alert)
        val args = requireArguments()
        toolTipAlert.setText(args.getString(TITLE_KEY).orEmpty(), args.getString(TEXT_KEY).orEmpty())
        toolTipAlert.setArrowSide(args.getSerializable(ARROW_SIDE_KEY) as? ArrowSide ?: ArrowSide.Top)
        setArrowPosition(toolTipAlert)
        toolTipAlert.setCloseClickListener { dismiss() }
        toolTipAlert.x = 0f
        val margin = resources.getDimension(R.dimen.margin_8x)
        when (args.getSerializable(TOOLTIP_ALERT_POSITION_KEY) as? TooltipAlertPosition) {
            TooltipAlertPosition.TopOfView -> toolTipAlert.post {
                // Placed once measured, so its own height can lift it above the view.
                toolTipAlert.y = yView - statusBarHeight - toolTipAlert.height - margin
            }
            else -> toolTipAlert.y = yView - statusBarHeight + viewHeight + margin
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun setArrowPosition(toolTipAlert: ComplexToolTipAlert) {
        when (horizontalArrowPosition) {
            HorizontalArrowPosition.Start -> toolTipAlert.setArrowGravity(Gravity.START)
            HorizontalArrowPosition.End -> toolTipAlert.setArrowGravity(Gravity.END)
            HorizontalArrowPosition.Center -> toolTipAlert.setArrowGravity(Gravity.CENTER_HORIZONTAL)
            // The arrow starts at the middle of the highlighted view; the tooltip spans the screen
            // from x 0.
            HorizontalArrowPosition.ClipToHighlightedView -> toolTipAlert.setArrowPadding(xView + viewWidth / 2)
        }
    }

    /**
     * Screen coordinates include the status bar and the dialog content does not, so the top of the
     * visible frame is taken off every y.
     */
    private fun getStatusBarHeight(): Int {
        val rectangle = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rectangle)
        return rectangle.top
    }
}
