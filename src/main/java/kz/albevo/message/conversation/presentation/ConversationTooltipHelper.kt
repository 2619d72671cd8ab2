/*
 * Shows a tooltip above an anchor view explaining why an image cannot be sent, and tracks it so
 * that a new one replaces the earlier one. The show method first clears any tooltip through the
 * hide method. It then picks the text from the attach state and records the new tooltip. Hiding
 * closes the visible tooltips, fires the hidden callback and empties the list.
 */
package kz.albevo.message.conversation.presentation

import android.app.Activity
import android.graphics.Color
import android.view.View
import java.util.concurrent.TimeUnit
import kz.albevo.baseui.ui.ViewTooltip
import kz.albevo.message.R
import kz.albevo.message.conversation.presentation.model.AttachImageState

private const val TOOLTIP_CORNER_RADIUS = 20
/**
 * Five seconds in milliseconds (5000), passed as the auto-hide time.
 */
internal val TOOLTIP_DURATION = TimeUnit.SECONDS.toMillis(5)

class ConversationTooltipHelper {

    // After each show call this holds exactly one tooltip.
    private val tooltipViews = mutableListOf<ViewTooltip.TooltipView>()

    fun showImageSendDisabledMessage(
        activity: Activity,
        anchorView: View,
        attachImageState: AttachImageState,
        onImageSendDisabledMessageShown: () -> Unit,
        onImageSendDisabledMessageHidden: () -> Unit
    ) {

        if (tooltipViews.isNotEmpty()) {
            // This fires the hidden callback for the old tooltip before the new one is built.
            hideImageSendDisabledMessage(onImageSendDisabledMessageHidden)
        }

        // Only DisabledWithoutPermission gets the permission text. Every other state gets the
        // sending-error text.
        val messageRes: Int = if (attachImageState == AttachImageState.DisabledWithoutPermission) {
            R.string.activity_conversation_you_can_not_send_image_yet
        } else {
            R.string.activity_conversation_send_image_while_sending_error
        }

        val tooltipView = ViewTooltip
            .on(activity, anchorView)
            .color(Color.WHITE)
            .textColor(Color.BLACK)
            .autoHide(true, TOOLTIP_DURATION)
            .position(ViewTooltip.Position.TOP)
            .align(ViewTooltip.ALIGN.START)
            .text(anchorView.context.getString(messageRes))
            .corner(TOOLTIP_CORNER_RADIUS)
            .onDisplay { onImageSendDisabledMessageShown() }
            .onHide { onImageSendDisabledMessageHidden() }
            .show()

        tooltipViews.add(tooltipView)
    }

    fun hideImageSendDisabledMessage(onImageSendDisabledMessageHidden: () -> Unit) {
        tooltipViews.forEach {
            if (it.isShown) {
                it.closeNow()
            }
        }

        // Runs even when the list is empty or no tooltip was visible.
        onImageSendDisabledMessageHidden()
        tooltipViews.clear()
    }
}
