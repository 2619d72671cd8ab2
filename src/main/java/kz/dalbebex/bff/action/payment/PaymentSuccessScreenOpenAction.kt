/*
 * Opens the advert result screen through a deep link whose two path segments carry the success
 * title and description from the action's custom data.
 */
package kz.dalbebex.bff.action.payment

import android.content.Intent
import android.net.Uri
import java.net.URLEncoder
import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener

private const val SUCCESS_SCREEN = "dalbebex://advert/create/result"
private const val TITLE = "success_title"
private const val DESCRIPTION = "success_description"
private const val ENC = "UTF-8"
internal class PaymentSuccessScreenOpenAction : BffAction {
    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        // URL-encoding turns "/" into "%2F", so the text cannot add path segments. A missing value
        // leaves an empty segment.
        val title = context.customData?.get(TITLE)?.toString()?.let { URLEncoder.encode(it, ENC) } ?: ""
        val description = context.customData?.get(DESCRIPTION)?.toString()?.let { URLEncoder.encode(it, ENC) } ?: ""
        val successUri = "$SUCCESS_SCREEN/$title/$description"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(successUri)
        // `run` yields Unit when an activity exists, so the result is true only when the intent
        // was started.
        return context.uiViewActivity?.run { startActivity(intent) } != null
    }
}
