/*
 * Shows a toast or snackbar with a message from custom data. It uses the first non-null map among
 * context data, target data and component attributes, and never consults the later maps, even if
 * that map lacks a message.
 */
package kz.dalbebex.bff.action

import android.view.View
import android.widget.Toast

import com.google.android.material.snackbar.Snackbar

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener

private const val MESSAGE = "message"
private const val DURATION = "duration"
private const val IS_TOAST = "is_toast"

class MessageAction : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        val customData = context.customData
            ?: context.componentModel?.target?.customData
            ?: context.componentModel?.attributes
            ?: return false
        val message = customData[MESSAGE]?.toString() ?: return false
        // A number or a numeric string is accepted, so "2.9" becomes 2; anything else becomes 0.
        val duration = (customData[DURATION] as? Number)?.toInt()
            ?: customData[DURATION]?.toString()?.toDoubleOrNull()?.toInt() ?: 0
        val isToast = customData[IS_TOAST] as? Boolean ?: false
        val activity = context.uiViewActivity ?: return false
        val contentView = activity.findViewById<View>(android.R.id.content) ?: return false
        when {
            // The duration reaches Toast or Snackbar unchanged, so it must be one of their
            // duration codes.
            isToast -> Toast.makeText(activity, message, duration).show()
            !isToast -> Snackbar.make(contentView, message, duration).show()
        }
        return true
    }
}
