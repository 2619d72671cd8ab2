package kz.dalbebex.deeplink

import android.app.Activity
import android.os.Bundle

/**
 * Entry activity of the DeepLinkDispatch table: hands the incoming link to [DeepLinkDelegate] with
 * [AppDeepLinkModuleLoader], which starts the matching screen (and reports the result to
 * [DeepLinkBroadcastReceiver]), then closes.
 */
class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DeepLinkDelegate(AppDeepLinkModuleLoader()).dispatchFrom(this)
        finish()
    }
}
