/*
 * Opens the component target's uri with a view intent, copying the context's custom data into
 * string extras.
 */
package kz.dalbebex.bff.action

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener

class NavigationAction : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        val uri = context.componentModel?.target?.customData?.get("uri") ?: return false
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(uri.toString())
            putExtras(context.customData)
        }
        try {
            context.uiViewActivity?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            return false
        }
        // Returns false whether or not the activity started, and a missing activity passes
        // silently.
        return false
    }

    private fun Intent.putExtras(customData: Map<String, Any>?) {
        // Values are stored with toString, so numbers and maps arrive as strings.
        customData?.forEach { (key, value) ->
            value?.let { putExtra(key, it.toString()) }
        }
    }
}
