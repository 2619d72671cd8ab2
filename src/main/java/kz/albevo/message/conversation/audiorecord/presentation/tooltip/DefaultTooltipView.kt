/*
 * Builds fixed-style tooltips above an anchor view and keeps a handle to the last one shown.
 * Before showing, it removes every tooltip view already attached to the activity's decor view, so
 * earlier ones are cleared first. hideTooltip closes only the tracked tooltip, while
 * hideAllTooltips sweeps the decor view of the tracked tooltip's activity.
 */
package kz.albevo.message.conversation.audiorecord.presentation.tooltip

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import kz.albevo.baseui.ui.ViewTooltip
import kz.albevo.baseui.ui.ViewTooltip.TooltipView
import kz.albevo.message.R
import kz.albevo.message.extension.getColorCompat
import kz.albevo.sdk.util.extension.view.getChildViews

internal class DefaultTooltipView(context: Context) : ITooltipView {

    private val resources = context.resources

    private val paddingHorizontal = resources.getDimensionPixelSize(R.dimen.view_slarge_padding)

    private val paddingTop = resources.getDimensionPixelSize(R.dimen.view_slarge_padding)

    private val paddingBottom = resources.getDimensionPixelSize(R.dimen.padding_14x)

    private val backgroundColor = context.getColorCompat(kz.albevo.base.R.color.app_blue)

    private var tooltipView: TooltipView? = null

    override fun showTooltip(anchorView: View, message: String, onTooltipTouched: () -> Unit) {

        // Anchors that are hidden, or sit under a hidden or detached parent, get no tooltip.
        if (!anchorView.isShown) return

        val activity = anchorView.getActivity() ?: return

        activity.removeOldTooltips()

        tooltipView = ViewTooltip
            .on(activity, anchorView)
            .color(backgroundColor)
            .textColor(Color.WHITE)
            .padding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
            .autoHide(false, DEFAULT_AUTO_HIDE_DURATION)
            .clickToHide(true)
            .position(ViewTooltip.Position.TOP)
            .withShadow(false)
            .onHide { tooltipView?.setOnClickListener(null) }
            .text(message)
            .show()
            .apply {
                // When show() returns null, no touch callback is set.
                this?.setOnTouchListener { view, event ->
                    onTooltipTouched()
                    // Returning false leaves the event unconsumed, so click-to-hide still receives
                    // it.
                    false
                }
            }
    }

    override fun hideTooltip() {
        tooltipView?.close()
        tooltipView = null
    }

    override fun hideAllTooltips() {

        // Returns early when no tooltip is tracked, so nothing is swept before the first show or
        // after hideTooltip.
        val activity = tooltipView?.getActivity() ?: return
        activity.removeOldTooltips()
    }

    private fun View.getActivity(): Activity? {
        var context = context
        // Unwraps ContextWrapper layers until it finds an Activity. A non-wrapper context ends the
        // search with null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    private fun Activity.removeOldTooltips() {
        // Skips when the window is missing or the decor view is not a ViewGroup.
        val container = window?.decorView as? ViewGroup ?: return

        container
            .getChildViews()
            .filterIsInstance<TooltipView>()
            .forEach { view ->
                container.removeView(view)
            }
    }
}
