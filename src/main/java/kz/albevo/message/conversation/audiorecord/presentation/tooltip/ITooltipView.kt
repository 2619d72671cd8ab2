/*
 * Contract for showing one anchored tooltip with a touch callback, and for hiding it or all
 * tooltips.
 */
package kz.albevo.message.conversation.audiorecord.presentation.tooltip

import android.view.View

internal interface ITooltipView {

    fun showTooltip(anchorView: View, message: String, onTooltipTouched: () -> Unit)

    fun hideTooltip()

    fun hideAllTooltips()
}
