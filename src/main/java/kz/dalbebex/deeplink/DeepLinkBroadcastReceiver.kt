package kz.dalbebex.deeplink

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.airbnb.deeplinkdispatch.DeepLinkHandler

import kz.albevo.sdk.util.Logger

/**
 * Hears the local broadcast that DeepLinkDispatch sends after each dispatch, and logs a link that
 * found no handler with the reason, so that unknown links can be told from handled ones.
 */
class DeepLinkBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val uri = intent.getStringExtra(DeepLinkHandler.EXTRA_URI)
        if (intent.getBooleanExtra(DeepLinkHandler.EXTRA_SUCCESSFUL, false)) {
            Logger.d(TAG, "Deep link dispatched: $uri")
        } else {
            Logger.w(TAG, "Deep link not dispatched: $uri, ${intent.getStringExtra(DeepLinkHandler.EXTRA_ERROR_MESSAGE)}")
        }
    }

    private companion object {
        val TAG = Logger.makeLogTag("DeepLinkBroadcastReceiver")
    }
}
