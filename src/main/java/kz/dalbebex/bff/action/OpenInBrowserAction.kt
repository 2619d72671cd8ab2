/*
 * Opens the target uri in a browser app, chosen through a main selector intent for the browser
 * category. If no activity can handle it, a short error toast is shown and the error is logged.
 * The result is true only when startActivity returned without that exception.
 */
package kz.dalbebex.bff.action

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.sdk.util.Logger
import kz.dalbebex.R

private val TAG: String = Logger.makeLogTag("OpenInBrowserAction")

class OpenInBrowserAction : BffAction {
    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        val activity = context.uiViewActivity ?: return false
        // Stays false when the target has no uri.
        var handled = false

        context.componentModel?.target?.customData?.get("uri")?.let {
            try {
                openInBrowser(activity, it.toString())
                handled = true
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.open_in_browser_error_text),
                    Toast.LENGTH_SHORT
                ).show()
                Logger.e(TAG, e.localizedMessage)
            }
        }

        return handled
    }

    @Suppress("UnsafeIntentLaunch")
    private fun openInBrowser(activity: AppCompatActivity, uri: String) {
        // The uri is set on the outer intent, while the selector picks the browser app.
        val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER)
            .apply { data = Uri.parse(uri) }
        activity.startActivity(intent)
    }
}
