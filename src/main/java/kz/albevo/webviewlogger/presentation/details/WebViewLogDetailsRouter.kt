/*
 * Builds the intent that opens the log details screen, carrying the given log key as an extra.
 */
package kz.albevo.webviewlogger.presentation.details

import android.content.Context
import android.content.Intent

class WebViewLogDetailsRouter {

    fun createIntent(context: Context, urlFromLog: String): Intent {
        return Intent(context, WebViewLogDetailsActivity::class.java).apply {
            putExtra(KEY_URL_FROM_LOG, urlFromLog)
        }
    }

}
