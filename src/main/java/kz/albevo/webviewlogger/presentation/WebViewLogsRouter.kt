/*
 * Builds an explicit intent for WebViewLogsActivity; the caller has to start it with its own
 * context.
 */
package kz.albevo.webviewlogger.presentation

import android.content.Context
import android.content.Intent
import kz.albevo.webviewlogger.presentation.compose.WebViewLogsActivity

class WebViewLogsRouter {
    fun createIntent(context: Context): Intent {
        return Intent(context, WebViewLogsActivity::class.java)
    }
}
