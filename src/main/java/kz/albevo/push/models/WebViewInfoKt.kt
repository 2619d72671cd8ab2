/*
 * Defines the string keys for WebViewInfo fields, the empty default for serviceName and the log
 * tag used by isValidUrl.
 */
@file:JvmName("WebViewInfoKt")

package kz.albevo.push.models

import kz.albevo.sdk.util.Logger

const val WEBVIEWINFO_URL_KEY = "url"

const val WEBVIEWINFO_NEED_AUTH_KEY = "needsAuth"

const val WEBVIEWINFO_SERVICE_NAME_KEY = "service"

const val WEBVIEWINFO_ANALTYTICS_EVENT_NAME_KEY = "event"

internal const val EMPTY_STRING = ""

internal val TAG: String = Logger.makeLogTag("WebViewInfo")
