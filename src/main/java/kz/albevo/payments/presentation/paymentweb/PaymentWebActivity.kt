package kz.albevo.payments.presentation.paymentweb

import kz.albevo.sdk.util.Logger

/**
 * Error code compared against WebView load failures.
 */
private const val ERROR_SSL: Int = -16

private const val WEB_VIEW_URL_KEY = "web_view_url_key"
private const val WEB_VIEW_LOADED_KEY = "web_view_loaded_key"

/**
 * Query fragment appended to the page URL.
 */
private const val EVENT_SOURCE_PARAM = "&eventSource="

private val TAG: String = Logger.makeLogTag("PaymentWebActivity")
