/*
 * Shows one-time play and record tooltips, each gated by a boolean setting that defaults to true.
 * A tooltip is turned off for good once the user touches it or its disable method runs, since both
 * write false under its key. All showing and hiding goes through one tooltip view, so hideTooltip
 * affects whichever tooltip that view currently tracks.
 */
package kz.albevo.message.conversation.audiorecord.presentation.tooltip

import android.content.Context
import android.view.View

import kz.albevo.message.R
import kz.albevo.sdk.util.Settings

internal class AudioRecordTooltipHelper(
    private val context: Context,
    private val editor: Settings.Editor
) {

    private val tooltipView: ITooltipView = DefaultTooltipView(context)

    fun showPlayTooltip(playButton: View) {
        // A missing key counts as enabled.
        if (!editor.getBoolean(PLAY_TOOLTIP_ENABLED_KEY, true)) return

        tooltipView.showTooltip(
            anchorView = playButton,
            message = context.getString(R.string.play_audio_tooltip),
            onTooltipTouched = { editor.putBoolean(PLAY_TOOLTIP_ENABLED_KEY, false) }
        )
    }

    fun hideTooltip() {
        tooltipView.hideTooltip()
    }

    fun disablePlayTooltip() {
        hideTooltip()
        editor.putBoolean(PLAY_TOOLTIP_ENABLED_KEY, false)
    }

    fun showRecordTooltip(recordButton: View) {
        if (!editor.getBoolean(RECORD_TOOLTIP_ENABLED_KEY, true)) return

        tooltipView.showTooltip(
            anchorView = recordButton,
            message = context.getString(R.string.record_audio_tooltip),
            onTooltipTouched = { editor.putBoolean(RECORD_TOOLTIP_ENABLED_KEY, false) }
        )
    }

    fun disableRecordTooltip() {
        hideTooltip()
        editor.putBoolean(RECORD_TOOLTIP_ENABLED_KEY, false)
    }

    fun hideOldTooltips() {
        tooltipView.hideAllTooltips()
    }
}
