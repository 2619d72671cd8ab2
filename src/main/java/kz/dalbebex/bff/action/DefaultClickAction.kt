/*
 * Logs click analytics, then opens a uri with a view intent. The uri comes from the first of three
 * sources that holds it: the component model's target, then the context's custom data, then the
 * context's target. Analytics come only from the context's custom data.
 */
package kz.dalbebex.bff.action

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffAnalyticsLogger
import kz.albevo.bff.utilities.BffIdentifier

private const val DEFAULT_CLICK_ACTION_IDENTIFIER = "default:click"
private const val LOGGING_KEY = "logging"

class DefaultClickAction(
    private val analyticsLogger: BffAnalyticsLogger
) : BffAction {

    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        val uriString = context.componentModel?.target?.customData?.get("uri")?.toString()
            ?: context.customData?.get("uri")?.toString()
            ?: context.target?.customData?.get("uri")?.toString()
            ?: return false
        sendItemOnCLickAnalytics(context.customData)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(uriString)
        }
        try {
            // A missing activity and a uri no app can open both give false, after the analytics
            // have already been sent.
            context.uiViewActivity?.startActivity(intent) ?: return false
        } catch (e: ActivityNotFoundException) {
            return false
        }
        return true
    }

    private fun sendItemOnCLickAnalytics(analyticsExtras: Map<String, Any>?) {
        // Without a map under logging, nothing is logged; the cast is unchecked, so the map's key
        // types are not verified.
        val logging = analyticsExtras?.get(LOGGING_KEY) as? Map<String, Any> ?: return
        analyticsLogger.logAction(
            loggingData = logging,
            identifier = BffIdentifier(DEFAULT_CLICK_ACTION_IDENTIFIER)
        )
    }
}
