/*
 * Log tag for WebViewParser's warning about links without a url.
 */
package kz.dalbebex.deeplink.parsers

import kz.albevo.sdk.util.Logger

internal val WEB_VIEW_TAG = Logger.makeLogTag("WebViewParser")
