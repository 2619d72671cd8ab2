/*
 * Opens a URI found in the action's custom data with an ACTION_VIEW intent. It returns false when
 * no URI is found, no activity is available, or no app can handle the intent.
 */
package kz.dalbebex.bff.action

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener

class UriOpenAction : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?,
    ): Boolean {
        // The key is looked up in each map in turn: component model target, then context, then
        // context target. The first non-null value wins even if later maps also hold one.
        val additionalUri = context.componentModel?.target?.customData
            ?.get(ADDITIONAL_URI)?.toString() ?: context.customData
            ?.get(ADDITIONAL_URI)?.toString() ?: context.target?.customData
            ?.get(ADDITIONAL_URI)?.toString() ?: return false
        val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(additionalUri) }
        val activity = context.uiViewActivity ?: return false
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            return false
        }
        return true
    }
}
