/*
 * Handles a call request on an advert. It first records a phone view, then either dials the first
 * listed number at once or shows a fraud-warning bottom sheet listing every number. All values
 * come from a single custom-data map, and a successful direct dial also logs an analytics event
 * built from that map's logging entry.
 */
package kz.dalbebex.bff.action.advert

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffAnalyticsLogger
import kz.albevo.bff.utilities.BffIdentifier
import kz.albevo.bff.utilities.toSafeBoolean
import kz.albevo.fraud.presentation.FraudMessageBottomSheetDialogRouter
import kz.albevo.fraud.presentation.model.FraudMessageDialogSourceScreen
import kz.dalbebex.advert.details.domain.repository.AdvertViewCountRepository

private const val ADVERT_ID = "advert_id"
private const val IMMEDIATE_CALL_KEY = "immediate_call"
private const val PHONES = "phones"
private const val LOGGING_KEY = "logging"
private const val CALL_DIALOG_TAG = "call_dialog"
private const val ACTION_CALL_KEY = "advert:call"

class AdvertCallAction(
    private val viewCountRepository: AdvertViewCountRepository,
    private val analyticsLogger: BffAnalyticsLogger,
) : BffAction {

    override fun performWithContext(
        context: BffActionContext,
        listener: BffActionListener?
    ): Boolean {
        // Unlike the per-key lookup in UriOpenAction, the whole first non-null map is chosen here.
        // A key missing from that map is not searched for in the later maps.
        val customData = context.componentModel?.target?.customData
            ?: context.customData
            ?: context.target?.customData
            ?: return false
        // The view is reported before the phones are checked, so it is sent even when the action
        // then returns false.
        customData[ADVERT_ID]?.also {
            viewCountRepository.sendAdvertPhoneViewed(advertId = it.toString())
        }
        val immediateCall = customData[IMMEDIATE_CALL_KEY].toSafeBoolean()
        customData[PHONES]?.let { rawPhones ->
            val phones = (rawPhones as List<*>).filterIsInstance<String>()
            if (immediateCall) {
                val activity = context.uiViewActivity ?: return false
                val phone = phones.firstOrNull() ?: return false
                // Only the first number is used, and ACTION_DIAL opens the dialer with the number
                // filled in rather than placing the call.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                try {
                    activity.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    return false
                }
                // The event is logged only after startActivity returned without an exception.
                sendAdvertCallEvent(customData)
                return true
            }
            // This path returns true even when no fragment manager is available and no sheet
            // appears.
            showFraudBottomSheet(context, phones)
            return true
        }
        return false
    }

    private fun showFraudBottomSheet(context: BffActionContext, phones: List<String>) {
        val fragmentManager = context.uiViewActivity?.supportFragmentManager ?: return
        FraudMessageBottomSheetDialogRouter().newInstance(
            phoneNumbers = phones,
            threadId = null,
            sourceScreen = FraudMessageDialogSourceScreen.AdvertView,
            advertId = null
        )
            .show(fragmentManager, CALL_DIALOG_TAG)
    }

    private fun sendAdvertCallEvent(customData: Map<String, Any?>?) {
        // The event is skipped unless the logging entry is a map.
        customData?.get(LOGGING_KEY).let { it as? Map<String, Any> }?.also {
            analyticsLogger.logAction(it, BffIdentifier(ACTION_CALL_KEY))
        }
    }
}
