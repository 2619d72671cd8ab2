/*
 * Filters each broadcast down to a successful SMS Retriever result and forwards the message text
 * to the one listener held in a nullable field. Registering replaces that listener and
 * unregistering clears it, so a message that arrives with none registered is dropped.
 */
package kz.albevo.authentication.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS that the SMS Retriever API picked up for this app and hands its text to the
 * registered [SmsListener].
 */
internal class SmsCodeBroadcastReceiver : BroadcastReceiver() {

    private var smsListener: SmsListener? = null

    fun registerSmsListener(listener: SmsListener) {
        smsListener = listener
    }

    fun unregisterSmsListener() {
        smsListener = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Every check returns quietly: a wrong action, missing extras, a status that is absent or
        // not SUCCESS, or a missing message text ends without calling the listener.
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        val extras = intent.extras ?: return
        val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode != CommonStatusCodes.SUCCESS) return
        val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        smsListener?.smsReceived(message)
    }
}
