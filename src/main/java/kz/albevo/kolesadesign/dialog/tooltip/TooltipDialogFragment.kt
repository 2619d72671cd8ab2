/*
 * A full-screen transparent dialog that redraws a copy of a highlighted view at that view's screen
 * position and places a tooltip just below it. setData must run before the view is created,
 * storing the original's coordinates and size and the copy. onViewCreated then adds the copy and
 * positions the tooltip, whose title and text come from the arguments. Tapping the background
 * container dismisses the dialog.
 */
package kz.albevo.kolesadesign.dialog.tooltip

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import kz.albevo.kolesadesign.R

class TooltipDialogFragment : DialogFragment() {

    /**
     * These screen coordinates are captured by setData and are plain fields, so a recreated
     * fragment starts with zeros and no element and then dismisses itself.
     */
    private var xView = 0
    private var yView = 0
    private var xToolTip = 0
    private var yToolTip = 0
    private var dialogElement: View? = null
    private lateinit var container: ConstraintLayout
    private var toolTipAlert: ToolTipAlert? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_tooltip,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container = view.findViewById(R.id.parentContainer)

        container.setOnClickListener {
            dismiss()
        }

        addViewElement()
        addViewTooltip()
    }

    override fun onStart() {
        super.onStart()
        // A match-parent size with a transparent background lets the dialog cover the whole window
        // and leaves the screen beneath visible.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun getTheme(): Int = R.style.FullScreenDialogNoToolbar

    fun setData(
        viewToHighlight: View,
        viewToHighlightCopy: View
    ) {
        val location = IntArray(2)
        viewToHighlight.getLocationOnScreen(location)
        xView = location[0]
        yView = location[1]

        dialogElement = viewToHighlightCopy
        // The copy takes the original's current width and height, so setData should run after the
        // original is laid out, because before that both are zero.
        dialogElement?.layoutParams = LinearLayout.LayoutParams(
            viewToHighlight.width,
            viewToHighlight.height
        )

        xToolTip = location[0]
        yToolTip = location[1] + viewToHighlight.height
    }

    private fun getStatusBarHeight(): Int {
        val rectangle = Rect()
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(rectangle)
        // The visible frame's top is subtracted below to turn a screen y into a y within this
        // full-screen window.
        return rectangle.top
    }

    private fun addViewTooltip() {
        toolTipAlert = view?.findViewById(R.id.tooltipp)
        toolTipAlert?.let {
            it.x = xToolTip.toFloat()
            // For example, an original at screen y 300 with height 48 and a frame top of 24 gives
            // 300 + 48 - 24 = 324, plus the margin_8x dimension.
            it.y = yToolTip - getStatusBarHeight() + it.context.resources.getDimension(R.dimen.margin_8x)
            it.setText(
                requireArguments().getString(TITLE_KEY).orEmpty(),
                requireArguments().getString(TEXT_KEY).orEmpty()
            )
        }
    }

    private fun addViewElement() {
        if (dialogElement == null) {
            // With no copy to show, the dialog closes at once.
            dismiss()
            return
        } else {
            dialogElement?.let {
                it.x = xView.toFloat()
                it.y = yView.toFloat() - getStatusBarHeight()
                container.addView(it)
            }
        }
    }
}
